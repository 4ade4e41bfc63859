/*
 * Header row for the thoughtbot expandable RecyclerView. The constructor finds the group_name
 * TextView once, and setGroupName copies an ExpandableGroup's title into it. The detail tests read
 * group titles such as Features and Safty from this view.
 */
package zalvono.imagineinvertors.com.aplusb.Expandable;

import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import zalvono.imagineinvertors.com.aplusb.R;

public class OSViewHolder extends GroupViewHolder {

    private TextView groupName;

    public OSViewHolder(View itemView) {
        super(itemView);
        groupName = itemView.findViewById(R.id.group_name);
    }

    public void setGroupName(ExpandableGroup group) {
        groupName.setText(group.getTitle());
    }
}
