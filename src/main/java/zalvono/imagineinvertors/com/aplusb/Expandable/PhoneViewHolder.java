/*
 * Child row holder for the expandable spec list: the constructor looks up the phone_name and
 * phone_value text views once, and onBind fills them from a Phone for each row shown.
 */
package zalvono.imagineinvertors.com.aplusb.Expandable;

import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import zalvono.imagineinvertors.com.aplusb.R;

public class PhoneViewHolder extends ChildViewHolder {

    private TextView phoneName;
    private TextView phoneitems;

    public PhoneViewHolder(View itemView) {
        super(itemView);
        phoneName = itemView.findViewById(R.id.phone_name);
        phoneitems = itemView.findViewById(R.id.phone_value);
    }

    /**
     * Writes the Phone's name into phone_name and its getNameitems value into phone_value; the
     * group argument is not read.
     */
    public void onBind(Phone phone, ExpandableGroup group) {
        phoneName.setText(phone.getName());
        phoneitems.setText(phone.getNameitems());
    }
}
