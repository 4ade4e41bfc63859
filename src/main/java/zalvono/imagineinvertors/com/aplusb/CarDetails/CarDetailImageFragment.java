/*
 * Shows the pictures of the car whose id is in CarFeadDetailActivity.carid as a list, and has a
 * button that opens the comments screen for that car. onCreateView inflates the layout, creates a
 * Volley queue, wires the chat button and queues one GET for the car's images. The response
 * listener turns each record of the "res" array into an ImageListData and binds them all to the
 * ListView through an ImageListAdapter. onDestroyView hands the same queue to
 * Utility.cancelAndStop, so the queue field is shared by the two lifecycle calls.
 */
package zalvono.imagineinvertors.com.aplusb.CarDetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalvono.imagineinvertors.com.aplusb.Fragment.CommentsFragment;
import zalvono.imagineinvertors.com.aplusb.Models.ImageListAdapter;
import zalvono.imagineinvertors.com.aplusb.Models.ImageListData;
import zalvono.imagineinvertors.com.aplusb.R;
import zalvono.imagineinvertors.com.aplusb.utill.Utility;

public class CarDetailImageFragment extends Fragment {
    /**
     * It is never cleared here, so each response appends its records after any it already holds.
     */
    ArrayList<ImageListData> mAlImageData = new ArrayList<>();
    ImageListAdapter mImageListAdapter;
    RequestQueue queue;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cardetailimage, container, false);
        // A new queue is made for every created view, and onDestroyView passes it on to
        // Utility.cancelAndStop.
        queue = Volley.newRequestQueue(getActivity());
        LinearLayout chat = rootView.findViewById(R.id.chat);
        final ListView  mListView = rootView.findViewById(R.id.infolist);

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i=new Intent(getActivity(),CommentsFragment.class);
                // The car id travels as a string under the extra key "date", so the receiving
                // screen has to read it under that key.
                i.putExtra("date",""+CarFeadDetailActivity.carid);
                startActivity(i);
            }
        });

        String url = "http://www.listings.example/json/car_images.php?id="+CarFeadDetailActivity.carid;
        System.out.println("Url :" + url);
        // Volley runs the request off the main thread and calls the listeners below on the main
        // thread, so they can touch the views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("Response :" + response);

                        try {
                            // Expects an object with a "res" array whose records each carry a
                            // "value". A missing key throws JSONException and stops the loop, and
                            // the records already added are kept.
                            JSONArray images = response.getJSONArray("res");
                            for (int i = 0; i < images.length(); i++) {

                                JSONObject image = images.getJSONObject(i);
                                ImageListData mData=new ImageListData();
                                // The id is the record's position in the array as text, so the
                                // third record gets "2".
                                mData.setId(""+i);
                                mData.setValues(image.getString("value"));

                                mAlImageData.add(mData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            // The list is bound even when parsing failed part way
                            mImageListAdapter = new ImageListAdapter(mAlImageData, getActivity());
                            mListView.setAdapter(mImageListAdapter);
                            mImageListAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only a log line is written and no adapter is set,
                // so the list stays empty.
                Log.d("Error.Response", error.toString());
            }
        }
        );
        queue.add(jsonObjReq);
        return  rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utility.cancelAndStop(queue);
    }
}
