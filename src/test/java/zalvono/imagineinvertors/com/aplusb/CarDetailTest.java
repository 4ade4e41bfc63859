/*
 * Robolectric tests of the car detail activity against the backend process, started once for the
 * class. They cover the filled detail fields with the wish-list heart and share, teardown before
 * data arrives, the images list, and the expandable feature and spec tables. Helpers build the
 * activity from an intent carrying the car id, read views inside one fragment, and spin the main
 * looper until asynchronous loads fill the views.
 */
package zalvono.imagineinvertors.com.aplusb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import zalvono.imagineinvertors.com.aplusb.CarDetails.CarFeadDetailActivity;
import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;

// a tall screen, so that each of the four fragments shows all its rows
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CarDetailTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Returns at once if something already listens on port 443, so every test class can call
        // it and they share one process.
        Backend.start();
    }

    // the detail screen as a car row opens it, not yet started
    private static ActivityController<CarFeadDetailActivity> created(String carId) {
        return Robolectric.buildActivity(CarFeadDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarFeadDetailActivity.class).putExtra("id", carId)).create();
    }

    private static ActivityController<CarFeadDetailActivity> detail(String carId) {
        // Drives the lifecycle through visible so the fragment views are attached and laid out,
        // which RecyclerView needs before it binds rows.
        return created(carId).start().postCreate(null).resume().visible();
    }

    private static String text(CarFeadDetailActivity screen, int id) {
        // Searches only inside the model_detail fragment's view, so an id also used by another
        // fragment cannot match there.
        return ((TextView) screen.findViewById(R.id.model_detail).findViewById(id)).getText().toString();
    }

    // the expandable list of one of the two table fragments (their root view, with the fragment's id), once loaded
    private static RecyclerView table(CarFeadDetailActivity screen, int fragment) throws InterruptedException {
        RecyclerView list = screen.findViewById(fragment);
        // The adapter is only set once the fragment's response has arrived.
        Backend.waitFor(() -> list.getAdapter() != null);
        // The extra idle lets the RecyclerView lay out and bind rows, so later holder lookups are
        // not null.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        // Works only for positions currently bound; a position off the screen gives a null holder,
        // which is why the class asks for an h1600dp screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the click runs the posted expand or collapse and the relayout before any
        // counts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailIsFilledAndTheHeartAddsToThisUsersWishList() throws Exception {
        // Saved before the activity is created, so its wish-list request is made for user 71,
        // whose list the check below reads.
        SessionSave.saveSession("id", "71", RuntimeEnvironment.getApplication());
        CarFeadDetailActivity screen = detail("9").get();
        assertEquals("9", CarFeadDetailActivity.carid);
        // The year stays empty until the detail response arrives, so a non-empty year marks the
        // load as done.
        Backend.waitFor(() -> text(screen, R.id.year).length() > 0);
        assertEquals("2022", text(screen, R.id.year));
        assertEquals("9000", text(screen, R.id.km));
        assertEquals("electric", text(screen, R.id.fualtype));
        assertEquals("First owner", text(screen, R.id.owntertype));
        assertEquals("automatic", text(screen, R.id.transmission));
        assertEquals("2", text(screen, R.id.noimages));

        screen.findViewById(R.id.likeaimage).performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Added to your wish list", ShadowToast.getTextOfLatestToast());
        // Checks the server side too: the first wish-list page for user 71 must now hold car 9.
        assertTrue(Backend.get("http://www.autolist.example/json/wishlist.php?page=1&userid=71").contains("\"id\":\"9\""));

        // the share goes on even when the garbage collector runs while the image loads
        screen.findViewById(R.id.shareaimage).performClick();
        System.gc();
        // peek leaves the intent queued for the next line; a chooser action means the share went
        // through Intent.createChooser.
        Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void closingBeforeTheCarArrivesIsQuiet() throws Exception {
        // its four fragments asked for their parts as it was created
        created("4").start().stop().destroy();
        // Gives two seconds for answers to arrive after destroy; the test passes if nothing throws
        // on the torn-down screen.
        Backend.runFor(2000);
    }

    @Test
    public void imageListShowsTheShownCarsImages() throws Exception {
        ListView images = detail("5").get().findViewById(R.id.image_detail).findViewById(R.id.infolist);
        Backend.waitFor(() -> images.getAdapter() != null);
        // Car 5 has four images on the backend, one list row each.
        assertEquals(4, images.getAdapter().getCount());
    }

    @Test
    public void featureGroupsExpandOnATapAndStayExpandedWhenRecreated() throws Exception {
        ActivityController<CarFeadDetailActivity> controller = detail("3");
        RecyclerView features = table(controller.get(), R.id.features_detail);
        // Collapsed, only the two group headers are rows.
        assertEquals(2, features.getAdapter().getItemCount());
        assertEquals("Features", row(features, 0, R.id.group_name));
        assertEquals("Safty", row(features, 1, R.id.group_name));

        tap(features, 1);
        // Expanding Safty at position 1 adds its two children after it: 2 + 2 = 4 rows, the first
        // child at position 2.
        assertEquals(4, features.getAdapter().getItemCount());
        assertEquals("Air bags", row(features, 2, R.id.phone_name));
        assertEquals("Driver and passenger", row(features, 2, R.id.phone_value));
        tap(features, 1);
        assertEquals(2, features.getAdapter().getItemCount());
        tap(features, 0);
        // Expanding Features instead adds its three children: 2 + 3 = 5 rows, with Safty moved to
        // position 4.
        assertEquals(5, features.getAdapter().getItemCount());

        // recreate() saves and restores the instance state; Features must still be expanded,
        // giving 5 rows again with its first child at position 1.
        controller.recreate();
        RecyclerView restored = table(controller.get(), R.id.features_detail);
        assertEquals(5, restored.getAdapter().getItemCount());
        assertEquals("Air conditioner", row(restored, 1, R.id.phone_name));
    }

    @Test
    public void specGroupsAreListed() throws Exception {
        RecyclerView spec = table(detail("3").get(), R.id.spec_detail);
        assertEquals("Performence", row(spec, 0, R.id.group_name));
        assertEquals("Suspension", row(spec, 1, R.id.group_name));
        tap(spec, 1);
        // With Suspension at position 1 expanded, its children start at position 2, so position 3
        // is its second child, Rear.
        assertEquals("Rear", row(spec, 3, R.id.phone_name));
        assertEquals("Torsion beam", row(spec, 3, R.id.phone_value));
    }
}
