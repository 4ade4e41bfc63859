/*
 * Supplies rows for a list or spinner of SpinnerModel items and narrows them by a search text. The
 * constructor hands the list to ArrayAdapter and keeps a separate copy as the full set. filter
 * rebuilds the displayed list from that copy and then notifies the view.
 */
package zalvono.imagineinvertors.com.aplusb.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import zalvono.imagineinvertors.com.aplusb.Model.SpinnerModel;
import zalvono.imagineinvertors.com.aplusb.R;

public class CatListAdapter extends ArrayAdapter<SpinnerModel> {

    private ArrayList<SpinnerModel> dataSet;
    private ArrayList<SpinnerModel> myList = new ArrayList<>();
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView subjectTxt,homeworkTxt,dateTxt;

    }

    public CatListAdapter(ArrayList<SpinnerModel> data, Context context) {
        super( context, R.layout.subjectitem, data);
        this.dataSet = data;
        this.mContext = context;
        // myList is a snapshot taken here, so items the caller adds to its list later never come
        // back through filter.
        myList.addAll(data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SpinnerModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A null convertView means a fresh row; otherwise the holder stored in its tag is reused,
        // skipping the findViewById lookups.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.subjectitem, parent, false);
            viewHolder.subjectTxt = convertView.findViewById(R.id.subject);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.subjectTxt.setText(dataModel.getSubject());

        return convertView;
    }

    // Filter the list by subject
    public void filter(String charText) {
        // Both sides are lowercased, so the match ignores case. The search "PH" finds "Physics"
        // but not "Maths". A null charText throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        // dataSet is the same list ArrayAdapter displays, so clearing and refilling it changes
        // what is shown. An empty search restores every item.
        dataSet.clear();
        if (charText.length() == 0) {
            dataSet.addAll(myList);
        } else
        {
            for (SpinnerModel wp : myList)
            {
                if (wp.getSubject().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    dataSet.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
