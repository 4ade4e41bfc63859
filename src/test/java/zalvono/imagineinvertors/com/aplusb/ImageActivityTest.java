/*
 * Drives ImageActivity under Robolectric through the three steps that fill an image slot: a
 * gallery pick, a camera capture, and the uCrop crop that follows either one. Every test except
 * the permission test opens the screen with storage read access already granted. The test then
 * taps a slot's upload button, picks a source in the dialog, and answers each started activity
 * itself with receiveResult, first writing a small PNG wherever the result points. The slots are
 * the static strings in Utility, so emptySlots clears them before each test. A crop counts as done
 * only once the slot's string is set and its thumbnail shows a drawable.
 */
package zalvono.imagineinvertors.com.aplusb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import zalvono.imagineinvertors.com.aplusb.utill.Utility;

/**
 * The gallery, the camera app and uCrop's crop screen are host apps: the test plays their part
 * only, returning what they would return.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    /**
     * Set by open(), or directly by the permission test, before any helper runs; choose, crop and
     * waitForThumbnail all act on it.
     */
    private ImageActivity screen;

    @Before
    public void emptySlots() {
        // These strings are static and outlive each activity, so every test starts with all three
        // empty; the waits on !isEmpty() would pass at once on a leftover value, and the cover
        // test's check that mStrImage1 is "" depends on it too.
        Utility.mStrCourImage = "";
        Utility.mStrImage1 = "";
        Utility.mStrImage2 = "";
    }

    private void open() {
        // The permission is granted before the activity is created, so the screen does not open
        // the prompt that withoutPermissionTheScreenAsksAndYesRequestsIt checks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen = Robolectric.setupActivity(ImageActivity.class);
    }

    /**
     * Writes a blank 40x30 RGB image as PNG and closes the stream through try-with-resources, so
     * callers can pass a new FileOutputStream inline and the file is a real decodable image rather
     * than empty bytes.
     */
    private static void writePhoto(OutputStream out) throws Exception {
        try (OutputStream photo = out) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        }
    }

    // taps the slot's upload button and picks gallery or camera in the offered dialog
    private ShadowActivity.IntentForResult choose(int slot, int button) {
        screen.findViewById(slot).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs the work the click posted, so the gallery or camera intent has been started
        // before it is read; the returned IntentForResult carries the request code the activity
        // later gets back through receiveResult.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    // plays uCrop: writes the crop where it was asked to, and returns it
    private void crop() throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // After a pick or capture result, the next started activity must be the crop screen, sent
        // with uCrop's own request code.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The file is written at the output URI's path, so that URI has to be a file URI with a
        // usable path.
        writePhoto(new FileOutputStream(output.getPath()));
        // The result data repeats the same output URI under EXTRA_OUTPUT_URI, in the form uCrop
        // returns a finished crop.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    }

    private void waitForThumbnail(int slot) throws InterruptedException {
        ImageView thumbnail = screen.findViewById(slot);
        // The slot argument is the ImageView id, not the upload button id; a drawable appears once
        // the cropped image has been loaded into that view.
        Backend.waitFor(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void withoutPermissionTheScreenAsksAndYesRequestsIt() {
        // No permission is granted here, so creating the screen shows the str_media prompt instead
        // of the upload dialog.
        screen = Robolectric.setupActivity(ImageActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.str_media), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, the positive button's click must have issued a runtime request whose
        // first permission is READ_EXTERNAL_STORAGE.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    @Test
    public void galleryPickIsCroppedIntoTheCoverSlotAndViewed() throws Exception {
        open();
        // The negative button of the source dialog is the gallery, which starts ACTION_PICK with
        // request code 0.
        ShadowActivity.IntentForResult pick = choose(R.id.uploadcoverimage, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(screen.getCacheDir(), "picked.png");
        writePhoto(new FileOutputStream(photo));
        // The picked image is written into the cache dir and returned as a file URI, and the
        // activity passes it on to the crop step.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        crop();
        Backend.waitFor(() -> !Utility.mStrCourImage.isEmpty());
        waitForThumbnail(R.id.courimage);
        // Only the slot whose button was tapped is filled: mStrCourImage is set and mStrImage1
        // stays empty.
        assertEquals("", Utility.mStrImage1);

        screen.findViewById(R.id.show_cour_imageview).performClick();
        // With the cover slot filled, its view button opens a popup window;
        // viewOfAnEmptySlotAsksForAnUpload shows the toast given for an empty slot.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    // a gallery app whose provider has no file path column
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query returns a single row with DISPLAY_NAME as its only column, so no column
            // holding a file path exists for the picked URI.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"picked.png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void galleryPickWithoutAFilePathIsCroppedFromItsUriAndAMissingPickIsToasted() {
        // Registered under the authority of the picked content URI, so the activity's lookups on
        // that URI reach the cursor above.
        Robolectric.setupContentProvider(Gallery.class, "com.example.gallery");
        open();
        Uri picked = Uri.parse("content://com.example.gallery/photos/1");
        ShadowActivity.IntentForResult pick = choose(R.id.image2_click, DialogInterface.BUTTON_NEGATIVE);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop's input URI is the picked content URI unchanged, because the provider gives no
        // path from which to build a file URI.
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        pick = choose(R.id.image3_click, DialogInterface.BUTTON_NEGATIVE);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, null);
        // RESULT_OK with null data for a second slot is a pick that returned nothing, and the
        // screen asks the user by toast to choose again.
        assertEquals("Kindly choose the image again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoGoesThroughTheFileProviderToCrop() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        open();

        ShadowActivity.IntentForResult capture = choose(R.id.image1_click, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, capture.requestCode);
        Uri target = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The positive button is the camera: request code 1, with EXTRA_OUTPUT set to a content
        // URI under the app's FileProvider authority rather than a file URI.
        assertEquals("com.ncar.files_root", target.getAuthority());
        // the file that the provider's "pictures" path names
        writePhoto(new FileOutputStream(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), target.getLastPathSegment())));
        // A camera app that wrote to EXTRA_OUTPUT returns RESULT_OK with no data, so the activity
        // has to find the photo through the URI it created itself.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);

        crop();
        // This capture came from the image1_click button, so mStrImage1 and the image1 thumbnail
        // are the ones that fill.
        Backend.waitFor(() -> !Utility.mStrImage1.isEmpty());
        waitForThumbnail(R.id.image1);
    }

    @Test
    public void viewOfAnEmptySlotAsksForAnUpload() {
        open();
        screen.findViewById(R.id.image2_view).performClick();
        // The second slot's view button is tapped while mStrImage2 is still empty, so a toast
        // appears instead of a viewer.
        assertEquals("Kindly upload second image", ShadowToast.getTextOfLatestToast());
    }
}
