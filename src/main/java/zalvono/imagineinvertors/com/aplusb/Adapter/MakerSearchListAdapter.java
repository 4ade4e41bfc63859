package zalvono.imagineinvertors.com.aplusb.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import zalvono.imagineinvertors.com.aplusb.R;
import zalvono.imagineinvertors.com.aplusb.utill.Utility;

/**
 * Lists makers as checkboxes and filters them in place the same way CatListAdapter does.
 */
public class MakerSearchListAdapter extends ArrayAdapter<MakerData> {

    private ArrayList<MakerData> dataSet;
    private ArrayList<MakerData> myList = new ArrayList<>();
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView subjectTxt,homeworkTxt,dateTxt;

    }

    public MakerSearchListAdapter(ArrayList<MakerData> data, Context context) {
        super( context, R.layout.makersearchitem, data);
        // dataSet is the list shown by ArrayAdapter and is cleared and refilled by filter().
        // myList is a copy made here and is the full set used for searching.
        this.dataSet = data;
        this.mContext = context;
        myList.addAll(data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final MakerData dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
       final ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.makersearchitem, parent, false);
            // The row widget is a CheckBox. It is stored in a TextView field because CheckBox
            // extends TextView.
            viewHolder.subjectTxt = convertView.findViewById(R.id.maker_txt);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Bound on every call so a recycled row reports its current item
        viewHolder.subjectTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, dataModel.getId() + " clicked!", Toast.LENGTH_SHORT).show();
                // A checked box adds the maker's id, an unchecked one takes it out again.
                if (((CheckBox) v).isChecked()) {
                    Utility.carArray.add(dataModel.getId());
                } else {
                    Utility.carArray.remove(dataModel.getId());
                }
            }
        });

        viewHolder.subjectTxt.setText(dataModel.getValues());
        // a recycled row shows this maker's own choice, not the one it showed before
        ((CheckBox) viewHolder.subjectTxt).setChecked(Utility.carArray.contains(dataModel.getId()));

        return convertView;
    }

    // Filter the list by value
    public void filter(String charText) {
        // Matches values by substring, ignoring case in the default locale. An empty query
        // restores the full list. Neither charText nor any value may be null.
        charText = charText.toLowerCase(Locale.getDefault());
        dataSet.clear();
        if (charText.length() == 0) {
            dataSet.addAll(myList);
        } else
        {
            for (MakerData wp : myList)
            {
                if (wp.getValues().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    dataSet.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
