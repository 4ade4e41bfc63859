/*
 * Connects expandable groups to a RecyclerView through the thoughtbot expandable adapter. The
 * library flattens groups and their children into positions and calls the create and bind hooks
 * here for each kind of row. Group rows only show the group's name. Child rows look up their Phone
 * item and bind it together with its group.
 */
package zalvono.imagineinvertors.com.aplusb.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import zalvono.imagineinvertors.com.aplusb.Expandable.MobileOS;
import zalvono.imagineinvertors.com.aplusb.Expandable.OSViewHolder;
import zalvono.imagineinvertors.com.aplusb.Expandable.Phone;
import zalvono.imagineinvertors.com.aplusb.Expandable.PhoneViewHolder;
import zalvono.imagineinvertors.com.aplusb.R;

public class PerformanceRecyclerAdapter extends ExpandableRecyclerViewAdapter<OSViewHolder, PhoneViewHolder> {
    private Activity activity;

    public PerformanceRecyclerAdapter(Activity activity,
                                                List<? extends ExpandableGroup> groups) {
        super(groups);
        this.activity = activity;
    }

    @Override
    public OSViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the Activity passed to the constructor rather than from the
        // parent view.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.group_view_holder, parent ,false);
        return new OSViewHolder(view);

    }

    @Override
    public PhoneViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.child_view_holder, parent ,false);
        return new PhoneViewHolder(view);

    }

    @Override
    public void onBindChildViewHolder(PhoneViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {

        // Every group must be a MobileOS, or this cast throws ClassCastException. childIndex
        // counts within the group, so the first child of any group is index 0.
        final Phone phone = ((MobileOS) group).getItems().get(childIndex);
        holder.onBind(phone ,group);
    }

    @Override
    public void onBindGroupViewHolder(OSViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setGroupName(group);
    }
}
