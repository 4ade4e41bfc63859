/*
 * Each row is an imagelistitem view, inflated only when no recycled row is offered. For each
 * position, Glide loads the item's getValues() string into the car_image view.
 */
package zalvono.imagineinvertors.com.aplusb.Models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zalvono.imagineinvertors.com.aplusb.R;

/**
 * Lists a car's images, one row each, loading the image at the item's value with Glide.
 */
public class ImageListAdapter extends ArrayAdapter<ImageListData> {

    public ImageListAdapter(ArrayList<ImageListData> data, Context context) {
        super(context, R.layout.imagelistitem, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.imagelistitem, parent, false);
        }
        // Glide drops any earlier load into the same ImageView, so a recycled row shows this
        // item's image rather than the one it held before.
        Glide.with(getContext()).load(getItem(position).getValues()).into((ImageView) convertView.findViewById(R.id.car_image));
        return convertView;
    }
}
