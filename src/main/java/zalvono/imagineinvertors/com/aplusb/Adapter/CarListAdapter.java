/*
 * Binds a list of car records to feed rows in a RecyclerView and handles the row actions.
 * onBindViewHolder fills each row's text and Glide image and wires its click listeners. A row tap
 * opens the detail screen and the comments block opens the comments screen. The share block loads
 * the image with Picasso, writes it to a PNG through getLocalBitmapUri and hands that file Uri to
 * a system chooser. All rows share mDialog and mShareTarget for the share in progress, while
 * submitData and submitDatalike post wishlist or like requests and update the views they are given
 * when the reply arrives.
 */
package zalvono.imagineinvertors.com.aplusb.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import zalvono.imagineinvertors.com.aplusb.API.APIService;
import zalvono.imagineinvertors.com.aplusb.API.ApiUtils;
import zalvono.imagineinvertors.com.aplusb.CarDetails.CarFeadDetailActivity;
import zalvono.imagineinvertors.com.aplusb.Fragment.CommentsFragment;
import zalvono.imagineinvertors.com.aplusb.Model.CarModel;
import zalvono.imagineinvertors.com.aplusb.Model.ProductEnterData;
import zalvono.imagineinvertors.com.aplusb.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.DriverListViewHolder> {

    Dialog CancelTripDialog, mshowDialog, tripdetailDialog, showImageDialog;
    /**
     * Progress dialog for a share: onPrepareLoad creates and shows it, and onBitmapLoaded or
     * onBitmapFailed dismisses it and sets it back to null; one field serves every row, so a newer
     * share replaces the reference.
     */
    private Dialog mDialog;
    // Picasso keeps only a weak reference to a Target, so the share's own is held here
    private Target mShareTarget;

    @NonNull
    ArrayList<CarModel> mDriverDatamodels = new ArrayList<CarModel>();
    Context context;
    Activity mactivity;
    String convertMD5_Value = "";
    /**
     * Retrofit-style service used by submitData and submitDatalike; each call returns an
     * observable that is subscribed to once.
     */
    private APIService mAPIService;

    /**
     * The list is kept by reference, so getItemCount and every bind read the caller's list
     * directly. context must be an Activity, since onPrepareLoad casts it to one.
     */
    public CarListAdapter(@NonNull ArrayList<CarModel> data, Context context,
                          Activity mactivity) {
        this.mDriverDatamodels = data;
        this.context = context;
        this.mactivity = mactivity;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        mAPIService = ApiUtils.getAPIService();
    }

    @NonNull
    @Override
    public DriverListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_feed_adapter, parent, false);
        return new CarListAdapter.DriverListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DriverListViewHolder holder, final int position) {
        holder.txtyear.setText(mDriverDatamodels.get(position).getYear());

        // Prefixes the mileage, so a km value of 45000 shows as "@ 45000".
        holder.txtkm.setText("@ " + mDriverDatamodels.get(position).getKm());

        // Concatenating with an empty string turns the value into a String, so setText treats it
        // as text even when the getter returns a number.
        holder.txtpetroltype.setText("" + mDriverDatamodels.get(position).getFuel());

        holder.txtownertype.setText("" + mDriverDatamodels.get(position).getOwner());

        holder.txttrassmission.setText("" + mDriverDatamodels.get(position).getGear());

        holder.txtimages.setText("" + mDriverDatamodels.get(position).getImagecnt());

        holder.mLlMainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(context, CarFeadDetailActivity.class);
                // The click handler reads the list at the position captured when the row was
                // bound.
                i.putExtra("id",mDriverDatamodels.get(position).getId());
                context.startActivity(i);
            }
        });

        // The same drawable shows while loading and on error, both source and resized images go to
        // disk cache, and the image appears without a crossfade.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.ic_launcher_background)
                .error(R.drawable.ic_launcher_background)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();

        // Loading into the ImageView makes Glide cancel any earlier request on that view, so a
        // recycled row never shows the previous car's image.
        Glide.with(context).load(mDriverDatamodels.get(position).getImage()).apply(options).into(holder.mImageCar);
        holder.mLlComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, CommentsFragment.class);
                // The car id is sent under the key "date", prefixed with "" so it goes in as a
                // String extra.
                intent.putExtra("date","" + mDriverDatamodels.get(position).getId());
                context.startActivity(intent);
            }
        });
        holder.whishes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.mLlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a memory-cache hit Picasso calls onBitmapLoaded directly without
                // onPrepareLoad, so no dialog is shown; this is why both result callbacks check
                // mDialog for null first.
                Picasso.with(mactivity)
                        .load(mDriverDatamodels.get(position).getImage())
                        .into(mShareTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                if (mDialog != null && mDialog.isShowing()) {
                                    try {
                                        mDialog.dismiss();
                                        // Clearing the field keeps a later callback from
                                        // dismissing a dialog that is already gone.
                                        mDialog = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/*");
                                // If writing the file failed, getLocalBitmapUri returns null and
                                // the intent carries no usable stream.
                                share.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                                // A chooser is shown each time instead of going straight to a
                                // default app.
                                context.startActivity(Intent.createChooser(share, "Share Image"));
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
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
                                // The dialog cannot be cancelled, so the user waits until the load
                                // ends; it is shown only while the Activity is not finishing,
                                // because showing a window on a finishing Activity fails.
                                @SuppressLint("InflateParams") View v = View.inflate(context, R.layout.progress_bar, null);
                                mDialog = new Dialog(context, R.style.dialogwinddow);
                                mDialog.setContentView(v);
                                mDialog.setCancelable(false);
                                if (!((Activity) context).isFinishing()) {
                                    mDialog.show();
                                }
                            }
                        });
            }
        });


    }

    @Override
    public int getItemCount() {
        return mDriverDatamodels.size();
    }

    /**
     * Looks each child view up once per inflated row so binds reuse the references.
     */
    public class DriverListViewHolder extends RecyclerView.ViewHolder {

        TextView txtyear, txtkm, txtpetroltype, txtownertype, txttrassmission, txtimages;
        ImageView mImageCar,mlike,mwish;
        LinearLayout mLlMainLay, mLlComments, mLlShare,like,whishes;


        public DriverListViewHolder(View view) {
            super(view);

            txtyear = view.findViewById(R.id.year);
            txtkm = view.findViewById(R.id.km);
            txtpetroltype = view.findViewById(R.id.fualtype);
            txtownertype = view.findViewById(R.id.owntertype);
            txttrassmission = view.findViewById(R.id.transmission);
            txtimages = view.findViewById(R.id.noimages);
            mImageCar = view.findViewById(R.id.drc_imageView);
            mLlShare = view.findViewById(R.id.share);
            mLlComments = view.findViewById(R.id.comments);
            like = view.findViewById(R.id.like);
            whishes = view.findViewById(R.id.whishes);
            mlike=view.findViewById(R.id.mlike);

            mLlMainLay=view.findViewById(R.id.mainlay);

        }
    }
    // share image to another app

    public Uri getLocalBitmapUri(Bitmap bitmap) {
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each share its own file in the app's external
            // Pictures folder, for example share_image_1700000000000.png, instead of overwriting
            // the last one.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * The request runs on the IO scheduler and its result arrives on the main thread, so onNext
     * can touch views. Only the passed TextView and ImageView change; the model list is not
     * updated.
     */
    public void submitData(String id, String id2,ImageView mwish,int wishcout,TextView wishes_txt) {
        mAPIService.wishlist_add(id, id2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ProductEnterData>() {
            @Override
            public void onCompleted() {
                System.out.println("Home_activityChecking");
            }

            @Override
            public void onError(Throwable e) {
                // On error only a log line is printed, and the count and icon stay as they were.
                System.out.println("Home_activity" + e.getMessage());

            }

            @Override
            public void onNext(ProductEnterData mainData) {
                // Displays one more than the count passed in, so wishcout 4 shows "5 wishes".
                int newwish=(wishcout)+1;
                wishes_txt.setText(newwish+" wishes");
                // The theme-aware getDrawable overload exists from API 21 on; older versions use
                // the deprecated single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mwish.setImageDrawable(context.getResources().getDrawable(R.mipmap.wishlist, context.getTheme()));
                } else {
                    mwish.setImageDrawable(context.getResources().getDrawable(R.mipmap.wishlist));
                }

                Toast.makeText(context, mainData.getStatus(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Same flow as submitData but against the like endpoint; likecout is unboxed when onNext runs,
     * so a null count throws there.
     */
    public void submitDatalike(String id, String id2,ImageView mlike,Integer likecout,TextView like_txt) {
        mAPIService.like(id, id2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ProductEnterData>() {
            @Override
            public void onCompleted() {
                System.out.println("Home_activityChecking");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("Home_activity" + e.getMessage());

            }

            @Override
            public void onNext(ProductEnterData mainData) {
                // For likecout 9 the label becomes "10 likes".
                int newlike=likecout+1;
                like_txt.setText(newlike+" likes");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               mlike.setImageDrawable(context.getResources().getDrawable(R.mipmap.hlike, context.getTheme()));
                } else {
                    mlike.setImageDrawable(context.getResources().getDrawable(R.mipmap.hlike));
                }
                Toast.makeText(context, mainData.getStatus(), Toast.LENGTH_LONG).show();
            }
        });

    }
}
