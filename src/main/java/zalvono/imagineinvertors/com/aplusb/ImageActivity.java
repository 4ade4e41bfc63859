/*
 * Lets the user fill five image slots, a cover and four more, each from a gallery pick or a camera
 * shot. Each pick is cropped square with uCrop, and the crop is encoded as a Base64 PNG into a
 * static field of Utility; the slot's thumbnail then shows the picked image. The field imagetype
 * is set by an upload button before getCamera opens the chooser. It routes every later step to one
 * slot: onActivityResult, the compression task and its onPostExecute. So it must keep its value
 * from the click until onPostExecute. The view buttons preview a slot's stored URI in a popup.
 */
package zalvono.imagineinvertors.com.aplusb;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import zalvono.imagineinvertors.com.aplusb.Adapter.MakerData;
import zalvono.imagineinvertors.com.aplusb.Models.MakerListAdapter;
import zalvono.imagineinvertors.com.aplusb.Models.ModelData;
import zalvono.imagineinvertors.com.aplusb.Models.ModelListAdapter;
import zalvono.imagineinvertors.com.aplusb.Models.OwnerData;
import zalvono.imagineinvertors.com.aplusb.Models.OwnerListAdapter;
import zalvono.imagineinvertors.com.aplusb.Models.VarientData;
import zalvono.imagineinvertors.com.aplusb.Models.VarientListAdapter;
import zalvono.imagineinvertors.com.aplusb.utill.Utility;

public class ImageActivity extends AppCompatActivity{
    MakerListAdapter mFeedListAdapter;
    ArrayList<MakerData> mAlMarkerData = new ArrayList<>();
    ArrayList<VarientData> mAlVarientData = new ArrayList<>();
    ModelListAdapter mModelListAdapter;
    ArrayList<OwnerData> mAlOwnerData = new ArrayList<>();
    String mStrMakerId = "";
    OwnerListAdapter mOwnerListAdapter;
    String mStrModelId = "";
    String mStrVarientId = "";
    String mStrOwner = "";
    LinearLayout mLlMakerLay;
    EditText mEdtNo;
    EditText mEdtDeg;
    ArrayList<ModelData> mAlModelData = new ArrayList<>();
    VarientListAdapter mVarientListAdapter;
    EditText mEdtKM;
    EditText mEdtColor;
    EditText mEdtModelYear;
    EditText mEdtPrice;
    /**
     * Request code sent with the storage permission request made in userPermission.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 112;
    RadioGroup fualgroup;
    RadioGroup insurancegroup;
    RadioButton lpg,petrol,diesal;
    RadioButton ins_third,ins_full,ins_no;
    RadioButton manual,automatic;
    RadioGroup board_group,fualtype;
    EditText vic_edt;
    RadioButton borad_t;
    RadioButton borad_own;
    RequestQueue queue;
    ImageView courImage,image1,image2,image3,image4;
    TextView mTxtMaker,mTxtModel,mTxtVarient,mTxtOwner;
    /**
     * Decoded crops for each slot, assigned in onPostExecute from the bitmap the background task
     * returns.
     */
    Bitmap mBMCourImage,mBMImg1,mBMImg2,mBMImg3,mBMImg4;
    /**
     * Base64 of the most recent compressed crop, whichever slot it belongs to.
     */
    private String encodedImage="";
    /**
     * Name of the uCrop output file in the cache directory; every crop writes to this same file,
     * so each one replaces the last before the background task reads it.
     */
    private String destinationFileName="ProfileImage";
    String mStrFualGroup = "";
    String mStrInsuranceGroup = "";
    String mStrBoardGroup = "";
    String mStrFualType = "";
    /**
     * Source URIs for each slot, stored in onActivityResult before cropping; thumbnails and
     * previews load these rather than the cropped output.
     */
    Uri mUriImg1,mUriImg2,mUriImg3,mUriImg4,mBMCourUri;
    private Bitmap mBitmap;
    /**
     * URI of the file the camera writes into; it is kept in a field because case 1 of
     * onActivityResult reads the photo from here, not from the returned intent.
     */
    private Uri imageUri;
    private Dialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageactivity);
        // Created here and cancelled in onDestroy.
        queue = Volley.newRequestQueue(this);
        courImage = findViewById(R.id.courimage);
        image1=findViewById(R.id.image1);
        image2=findViewById(R.id.image2);
        image3=findViewById(R.id.image3);
        image4=findViewById(R.id.image4);
        // Asks for storage permission on start, before any upload button can be used.
        userPermission();
        findViewById(R.id.uploadcoverimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slot name must match the strings compared in onActivityResult,
                // doInBackground and onPostExecute, or the image is stored in no slot.
                imagetype =  "courImages";
                getCamera();
            }
        });

        findViewById(R.id.image1_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagetype = "image1";
                getCamera();
            }
        });

        findViewById(R.id.image2_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagetype = "image2";
                getCamera();
            }
        });

        findViewById(R.id.image3_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagetype = "image3";
                getCamera();
            }
        });

        findViewById(R.id.image4_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagetype = "image4";
                getCamera();
            }
        });

        findViewById(R.id.show_cour_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view buttons test the static Base64 strings, so a preview only opens after
                // compression succeeded, and the slot's URI, since those strings outlive this
                // activity and a later one has no image of its own to show.
                if(!Utility.mStrCourImage.equals("") && mBMCourUri != null) {
                    showImage(ImageActivity.this,view,mBMCourUri);
                } else {
                    Toast.makeText(ImageActivity.this,"Kindly upload cover image",Toast.LENGTH_LONG).show();
                }

            }
        });
        findViewById(R.id.image1_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utility.mStrImage1.equals("") && mUriImg1 != null) {
                    showImage(ImageActivity.this,view,mUriImg1);
                } else {
                    Toast.makeText(ImageActivity.this,"Kindly upload first image",Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.image2_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utility.mStrImage2.equals("") && mUriImg2 != null) {
                    showImage(ImageActivity.this,view,mUriImg2);
                } else {
                    Toast.makeText(ImageActivity.this,"Kindly upload second image",Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.image3_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utility.mStrImage3.equals("") && mUriImg3 != null) {
                    showImage(ImageActivity.this,view,mUriImg3);
                } else {
                    Toast.makeText(ImageActivity.this,"Kindly upload third image",Toast.LENGTH_LONG).show();
                }

            }
        });
        findViewById(R.id.image4_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utility.mStrImage4.equals("") && mUriImg4 != null) {
                    showImage(ImageActivity.this,view,mUriImg4);
                } else {
                    Toast.makeText(ImageActivity.this,"Kindly upload fourth image",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels pending Volley requests before the activity is torn down.
        Utility.cancelAndStop(queue);
        super.onDestroy();
    }

    /**
     * Shows a Yes/No prompt only when read access to external storage is not granted. Yes starts
     * the system request with MY_PERMISSIONS_REQUEST_STORAGE, and No just closes the prompt. Any
     * exception is only logged.
     */
    public void userPermission() {
        try {
            if (ActivityCompat.checkSelfPermission(ImageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                dialog1 = Utility.alert_view_dialog(ImageActivity.this, "", "" + getResources().getString(R.string.str_media), "Yes", "No", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(ImageActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_STORAGE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Offers gallery (negative button) or camera (positive button). They start activities for
     * results with request codes 0 and 1, which the switch in onActivityResult tells apart.
     */
    private void getCamera() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("" + getResources().getString(R.string.choose_an_image))
                .setTitle("" + getResources().getString(R.string.profile_image))
                .setCancelable(true)
                .setNegativeButton("" + getResources().getString(R.string.gallery),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                System.gc();
                                Intent pickPhoto = new Intent();
                                pickPhoto.setType("image/*");
                                pickPhoto.setAction(Intent.ACTION_PICK);
                                startActivityForResult(pickPhoto, 0);
                                dialog.cancel();
                            }
                        })
                .setPositiveButton("" + getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(ImageActivity.this.getPackageManager()) != null) {
                            //If you call startActivityForResult() using an intent that no app can handle, your app will crash.
                            //So as long as the result is not null, it's safe to use the intent.
                            File photoFile = null;
                            try {
                                // On IOException photoFile stays null and the camera is not
                                // started; the user gets no message.
                                photoFile = createImageFile();
                            } catch (IOException e) {
                                // Error occurred while creating the File
                                e.printStackTrace();
                            }

                            if (photoFile != null) {
                                // From API 24 a file: URI may not be handed to another app, so a
                                // FileProvider content URI is used, with read permission granted.
                                // The authority must match a provider the app declares, or
                                // getUriForFile throws.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    imageUri = FileProvider.getUriForFile(ImageActivity.this, "com.ncar.files_root", photoFile);
                                } else {
                                    imageUri = Uri.fromFile(photoFile);
                                }
                                // With EXTRA_OUTPUT the camera writes the full-size photo into
                                // this file and returns no image data in the result.
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(takePictureIntent, 1);
                            }
                        }

                    }
                }).show();


    }

    /**
     * The name is "JPEG_" plus the current time in yyyyMMdd_HHmmss form and an underscore, with
     * random characters and ".jpg" added by createTempFile. If getExternalFilesDir returns null
     * because storage is unavailable, createTempFile falls back to the default temporary
     * directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    private void handleCropResult(@NonNull Intent result) {
        // Null when the crop produced no output, for example when it was cancelled; then nothing
        // further happens.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            System.out.println("Hellow" +resultUri);
            // Decoding and encoding run off the UI thread; the task reads the slot from imagetype.
            new ImageCompressionAsyncTask().execute(resultUri.toString());
        }
    }

    public void onActivityResult(final int requestCode, int resultCode, final Intent imageReturnedIntent) {
        try {
            // The crop result is checked before resultCode, so a cancelled crop also reaches
            // handleCropResult, which only continues when UCrop supplied an output URI. Any
            // exception in this method, such as one from a null returned intent, ends in the outer
            // catch, which asks the user to choose again.
            if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(imageReturnedIntent);
            }else if (resultCode == RESULT_OK) {
                System.gc();
                switch (requestCode) {
                    // Gallery result: getData carries the URI of the chosen image.
                    case 0:
                        Uri selectedImageUri = imageReturnedIntent.getData();
                        // Keeps the source URI for the slot so onPostExecute and the preview can
                        // load it.
                        if(imagetype.equals("courImages")){
                            mBMCourUri = selectedImageUri;
                        } else if(imagetype.equals("image1")){
                            mUriImg1 = selectedImageUri;
                        } else if(imagetype.equals("image2")){
                            mUriImg2 = selectedImageUri;
                        }else if(imagetype.equals("image3")){
                            mUriImg3 = selectedImageUri;
                        }else if(imagetype.equals("image4")){
                            mUriImg4 = selectedImageUri;
                        }

                        // Colours the crop screen's toolbar and status bar with the app's header
                        // colours.
                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(ContextCompat.getColor(this, R.color.header_bgcolor));
                        options.setStatusBarColor(ContextCompat.getColor(this, R.color.header_text));
                        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.header_text));
                        // uCrop reads the picked content itself, also from a gallery with no file path
                        UCrop.of(selectedImageUri,
                                Uri.fromFile(new File(getCacheDir(), destinationFileName)))
                                .withAspectRatio(4, 4)
                                .withMaxResultSize(400, 400)
                                .withOptions(options)
                                .start(this);


                        break;
                    // Camera result: the photo is already in the file behind imageUri.
                    case 1:
                        try {
                            if(imagetype.equals("courImages")){
                                mBMCourUri = imageUri;
                            } else if(imagetype.equals("image1")){
                                mUriImg1 =  imageUri;
                            } else if(imagetype.equals("image2")){
                                mUriImg2 = imageUri;
                            }else if(imagetype.equals("image3")){
                                mUriImg3 = imageUri;
                            }else if(imagetype.equals("image4")){
                                mUriImg4 = imageUri;
                            }

                            // Same square, size-capped crop as the gallery case, but with uCrop's
                            // default colours.
                            UCrop.of(imageUri, Uri.fromFile(new File(getCacheDir(), destinationFileName)))
                                    .withAspectRatio(4, 4)
                                    .withMaxResultSize(400, 400) //set the max size of result image
                                    .start(this);

                        } catch (Exception e) {
                            // A failure here is only logged; the outer catch and its toast are not
                            // reached.
                            e.printStackTrace();
                        }

                        break;

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Shown for any failure while handling a result, including a missing returned intent.
            Toast.makeText(this, "Kindly choose the image again", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Inserts the bitmap into the shared MediaStore images with the title "Title" and returns the
     * new content URI. insertImage returns null when the insert fails, and Uri.parse then throws.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Returns the file path behind a URI by reading the DATA column of the first row. When the
     * resolver returns no cursor, as for the file: URI uCrop writes to, the URI's own path is
     * used, which is the cache file itself.
     */
    public String getRealPathFromURI(String contentUri) {
        Uri uri = Uri.parse(contentUri);
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            try {
                // With no rows or no DATA column, the getString call fails; finally still closes
                // the cursor, and the exception goes to the caller.
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Empty until the first upload button is pressed; an empty value matches no slot, so results
     * are then stored nowhere.
     */
    String imagetype = "";

    /**
     * Takes the crop output URI as a string and returns the decoded bitmap, writing the Base64 PNG
     * for the current slot as a side effect.
     */
    private class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private int orientation;
        private Dialog mDialog;
        private String result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {

                // Resolves the crop's file path; getRealPathFromURI returns the cache file for
                // uCrop's file: URI.
                result = getRealPathFromURI(params[0]);
                File file = new File(result);
                System.out.println("Imageee....."+file.getTotalSpace()+params[0]);
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inJustDecodeBounds = true;
                // Decodes the whole crop, which uCrop already capped at 400 by 400 pixels.
                // decodeFile returns null for an unreadable file, and the compress call below then
                // throws into the catch.
                mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // imagetype is read on the worker thread at this moment, so the slot is whatever
                // the last upload button set.
                if(imagetype.equals("courImages")){
                    // Base64.DEFAULT breaks the output into lines, so the stored string contains
                    // newline characters.
                    Utility.mStrCourImage =  Base64.encodeToString(byteArray, Base64.DEFAULT);
                } else if(imagetype.equals("image1")){
                    Utility.mStrImage1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                } else if(imagetype.equals("image2")){
                    Utility.mStrImage2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }else if(imagetype.equals("image3")){
                    Utility.mStrImage3 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }else if(imagetype.equals("image4")){
                    Utility.mStrImage4 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }

                encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                System.out.println("Imageee" + encodedImage);
                System.out.println("Imageeen" + encodedImage.length());


            } catch (Exception e) {
                // On any failure no slot string is written, and mBitmap keeps whatever it held
                // before, which is what gets returned.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            return mBitmap;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if(imagetype.equals("courImages")){
                System.out.println("Shapw_image"+imageUri);
                Glide.with(ImageActivity.this).load(mBMCourUri).into(courImage);
                mBMCourImage = bitmap;
            } else if(imagetype.equals("image1")){
                Glide.with(ImageActivity.this).load(mUriImg1).into(image1);
                mBMImg1 = bitmap;
            } else if(imagetype.equals("image2")){
                Glide.with(ImageActivity.this).load(mUriImg2).into(image2);
                mBMImg2 = bitmap;
            }else if(imagetype.equals("image3")){
                Glide.with(ImageActivity.this).load(mUriImg3).into(image3);
                mBMImg3 = bitmap;
            }else if(imagetype.equals("image4")){
                Glide.with(ImageActivity.this).load(mUriImg4).into(image4);
                mBMImg4 = bitmap;
            }
        }
    }


    /**
     * Opens a popup that shows the given URI at full width and wrapped height, centred in the
     * window of the passed view. With outside touch and focus enabled, a tap outside it or the
     * back key can close it.
     */
    public void showImage(Context context,View view,Uri uri){
        PopupWindow popupPictures = new PopupWindow(context);
        LayoutInflater mi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view2 = mi.inflate(R.layout.showimage,null);
        ImageView showimage =view2.findViewById(R.id.showimaged);
        Glide.with(context).load(uri).into(showimage);
        popupPictures.setContentView(view2);
        popupPictures.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupPictures.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupPictures.setOutsideTouchable(true);
        popupPictures.setFocusable(true);
        popupPictures.showAtLocation(view, Gravity.CENTER,0,0);
    }
}
