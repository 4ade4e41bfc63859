/*
 * Shows the details of one car and lets the user share its picture, add it to a wishlist and open
 * its comments. onCreateView binds the views, wires the three click handlers and calls sendPost.
 * The sendPost response fills the text fields, loads the picture with Glide and stores its address
 * in imageshare. The share handler later reads imageshare, loads the bitmap with Picasso behind a
 * progress dialog, writes it to a PNG file through getLocalBitmapUri and offers that file in a
 * chooser. savePost sends the car and the session's user to the wishlist, and every request uses
 * the queue that onDestroyView hands to Utility.cancelAndStop.
 */
package zalvono.imagineinvertors.com.aplusb.CarDetails;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalvono.imagineinvertors.com.aplusb.Fragment.CommentsFragment;
import zalvono.imagineinvertors.com.aplusb.R;
import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;
import zalvono.imagineinvertors.com.aplusb.utill.Utility;

public class CarModelDetailFragment extends Fragment {
    LinearLayout mLlShare, mLlComments, mLlMainLay,like,whishes;
    ImageView mImageCar,shareaimage,likeaimage,mwish,mlike;
    /**
     * The progress dialog shown while the share image loads is created in onPrepareLoad, then
     * dismissed and cleared by whichever load callback comes next.
     */
    private Dialog mDialog;
    // Picasso keeps only a weak reference to a Target, so the share's own is held here
    private Target mShareTarget;
    /**
     * Holds the image address from the last car record parsed by sendPost; the share handler loads
     * whatever it holds at the moment of the tap.
     */
    String imageshare="";
    RequestQueue queue;
    TextView  txtyear,txtkm,txtpetroltype,txtownertype,txttrassmission,txtimages;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.carmodeldetailfragment, container, false);
        // The queue must be set here, before sendPost runs at the end of this method, because
        // sendPost adds its request to it.
        queue = Volley.newRequestQueue(getActivity());
        txtyear=rootView.findViewById(R.id.year);
        txtkm=rootView.findViewById(R.id.km);
        txtpetroltype=rootView.findViewById(R.id.fualtype);
        txtownertype=rootView.findViewById(R.id.owntertype);
        txttrassmission=rootView.findViewById(R.id.transmission);
        txtimages=rootView.findViewById(R.id.noimages);
        mImageCar = rootView.findViewById(R.id.drc_imageView);
        mLlShare = rootView.findViewById(R.id.share);
        mLlComments = rootView.findViewById(R.id.comments);
        like = rootView.findViewById(R.id.like);
        whishes = rootView.findViewById(R.id.whishes);
        mlike =rootView.findViewById(R.id.mlike);
        mLlMainLay = rootView.findViewById(R.id.mainlay);
        likeaimage=rootView.findViewById(R.id.likeaimage);
        shareaimage=rootView.findViewById(R.id.shareaimage);
        // Tapping this image adds the car to the wishlist through savePost.
        likeaimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePost();
            }
        });

        LinearLayout chat = rootView.findViewById(R.id.chat);

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i=new Intent(getActivity(),CommentsFragment.class);
                i.putExtra("date",""+CarFeadDetailActivity.carid);
                startActivity(i);
            }
        });

        shareaimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Target is assigned inline, so the field holds it for as long as the load
                // runs, and each tap replaces the previous one.
                Picasso.with(getActivity()).load(imageshare).into(mShareTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The dialog is closed before the chooser opens; the null and isShowing
                        // checks let this run when no dialog is up.
                        if (mDialog != null && mDialog.isShowing()) {
                            try {
                                mDialog.dismiss();
                                mDialog = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        // getLocalBitmapUri returns null when writing the file fails, and in that
                        // case this stream extra is null.
                        share.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // On failure the dialog is only closed; nothing is shared and no message
                        // is shown.
                        if (mDialog != null && mDialog.isShowing()) {
                            try {
                                mDialog.dismiss();
                                mDialog = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        // The dialog is not cancelable, so the user waits until one of the two
                        // callbacks above closes it.
                        View view = View.inflate(getActivity(), R.layout.progress_bar, null);
                        mDialog = new Dialog(getActivity(), R.style.dialogwinddow);
                        mDialog.setContentView(view);
                        mDialog.setCancelable(false);
                        mDialog.show();
                    }
                });
            }
        });

        sendPost();
        return rootView;
    }

    /**
     * Writes the bitmap as a PNG into the app's own Pictures folder on external storage and
     * returns a file Uri for it, or null if opening or writing the file throws IOException. The
     * file name ends in the current time in milliseconds, so each share writes a new file and
     * earlier files stay on disk. PNG is lossless, so compress ignores the quality value 90.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
    /**
     * Requests the detail records of the current car and shows them. Every record in "res"
     * overwrites the same text views and imageshare, so with several records the user sees and
     * shares the last one, and an empty array changes nothing. A missing key stops parsing at that
     * field, and the fields of that record already set stay set.
     */
    public void sendPost() {

        String url = "http://www.listings.example/json/car_detail.php?id="+CarFeadDetailActivity.carid;
        System.out.println("Url :" + url);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("Response :" + response);

                        try {
                            JSONArray cars = response.getJSONArray("res");
                            for (int i = 0; i < cars.length(); i++) {

                                JSONObject car = cars.getJSONObject(i);
                                txtyear.setText(car.getString("year"));
                                txtkm.setText(car.getString("km"));
                                txtpetroltype.setText(car.getString("fuel"));
                                txtownertype.setText(car.getString("owner"));
                                txttrassmission.setText(""+car.getString("gear"));
                                txtimages.setText(""+car.getString("imagecnt"));
                                imageshare=car.getString("image");
                                // The same drawable shows while loading and on failure.
                                // DiskCacheStrategy.ALL keeps both the downloaded source and the
                                // decoded image on disk.
                                RequestOptions options = new RequestOptions()
                                        .fitCenter()
                                        .placeholder(R.drawable.ic_launcher_background)
                                        .error(R.drawable.ic_launcher_background)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .priority(Priority.HIGH).dontAnimate().dontTransform();
                                Glide.with(getActivity())
                                        .load(car.getString("image"))
                                        .apply(options)
                                        .into( mImageCar);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
            }
        }
        );

        queue.add(jsonObjReq);
    }

    /**
     * Adds the current car to the wishlist of the user whose id the session stores under "id",
     * then shows the server's "status" text in a long toast. If the reply has no "status", the
     * exception is printed and no toast appears.
     */
    public void savePost() {

        String url = "http://www.listings.example/json/wishlist_add.php?id="+CarFeadDetailActivity.carid+"&userid="+SessionSave.getSession("id", getActivity());
        System.out.println("YRL"+url);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("Response :" + response);

                        try {
                            Toast.makeText(getActivity(),response.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so the user gets no message when the wishlist call
                // fails.
                Log.d("Error.Response", error.toString());
            }
        }
        );

        queue.add(jsonObjReq);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue created in onCreateView is passed on here once the view is gone, together with
        // any requests still in it.
        Utility.cancelAndStop(queue);
    }
}
