package zalvono.imagineinvertors.com.aplusb.Expandable;

import android.annotation.SuppressLint;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

@SuppressLint("ParcelCreator")
public class MobileOS extends ExpandableGroup<Phone> {

    // expandable group holding a title and its list of phone entries
    public MobileOS(String title, List<Phone> items) {
        super(title, items);
    }
}
