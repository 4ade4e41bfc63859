/*
 * Exercises MainActivity's three bottom buttons, the wish list fragment and the buttons on its
 * rows against Backend, which starts once for the class. Before each test, user 41 is saved in
 * SessionSave and cars 2, 5 and 7 are added to that user's wish list through wishlist_add.php, so
 * the first load holds exactly three rows. The helpers idle the main looper before reading
 * frame_container, and wishList waits for the adapter to reach three before any row is inspected.
 * The paging test instead uses user 42 with twelve cars and scrolls to load each later page.
 */
package zalvono.imagineinvertors.com.aplusb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import zalvono.imagineinvertors.com.aplusb.CarDetails.CarFeadDetailActivity;
import zalvono.imagineinvertors.com.aplusb.Fragment.CarWishListFragment;
import zalvono.imagineinvertors.com.aplusb.Fragment.CommentsFragment;
import zalvono.imagineinvertors.com.aplusb.Fragment.ProductSearchFragment;
import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The base of the listing service's URLs; the wish list setup builds each wishlist_add.php
     * request on it.
     */
    private static final String LISTINGS = "http://www.listings.example/json/";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    // user 41 signed in, with cars 2, 5 and 7 on the wish list
    @Before
    public void signIn() throws Exception {
        // The screens read the user id from SessionSave, so it has to be saved before MainActivity
        // is created.
        SessionSave.saveSession("id", "41", RuntimeEnvironment.getApplication());
        for (String car : new String[]{"2", "5", "7"}) {
            // The cars are added straight through Backend rather than the UI, so the data is there
            // before the fragment first asks for it.
            Backend.get(LISTINGS + "wishlist_add.php?id=" + car + "&userid=41");
        }
    }

    private static Fragment shown(MainActivity main) {
        // Pending fragment transactions only commit when the looper runs, so the idle comes before
        // frame_container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    // the wish list once its first page has loaded
    private static RecyclerView wishList(MainActivity main) throws Exception {
        RecyclerView list = shown(main).getView().findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The idle after the count is reached lets the RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition returns holders instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsShowWishListSearchAndPhotos() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shown(main) instanceof CarWishListFragment);
        main.findViewById(R.id.search_button).performClick();
        assertTrue(shown(main) instanceof ProductSearchFragment);
        main.findViewById(R.id.wishlist_button).performClick();
        assertTrue(shown(main) instanceof CarWishListFragment);
        main.findViewById(R.id.photos_button).performClick();
        // The search and wish list buttons swap the fragment inside frame_container, while the
        // photos button starts ImageActivity as a separate activity.
        assertEquals(ImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wishListShowsTheUsersCars() throws Exception {
        RecyclerView list = wishList(Robolectric.setupActivity(MainActivity.class));
        // Row 0 is car 2, the first one added, which shows the list keeps the order in which cars
        // were added.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2017", text(row, R.id.year));
        assertEquals("@ 61000", text(row, R.id.km));
        assertEquals("diesel", text(row, R.id.fualtype));
        assertEquals("Second owner", text(row, R.id.owntertype));
        assertEquals("manual", text(row, R.id.transmission));
        assertEquals("2", text(row, R.id.noimages));
    }

    @Test
    public void scrollingToTheEndAppendsTheWishListsNextPagesInTurn() throws Exception {
        // user 42 wished all twelve cars, from car 12 down to car 1: five a page
        SessionSave.saveSession("id", "42", RuntimeEnvironment.getApplication());
        for (int car = 12; car >= 1; car--) {
            Backend.get(LISTINGS + "wishlist_add.php?id=" + car + "&userid=42");
        }
        // The list is read directly rather than through wishList(), whose wait is fixed at three
        // rows.
        RecyclerView list = shown(Robolectric.setupActivity(MainActivity.class)).getView().findViewById(R.id.list);
        for (int count : new int[]{5, 10, 12}) {
            Backend.waitFor(() -> list.getAdapter().getItemCount() == count);
            shadowOf(Looper.getMainLooper()).idle();
            // With five rows a page, twelve cars load as 5, then 10, then 12 (5 + 5 + 2); each
            // scroll of 5000 px past the end of the loaded rows triggers the next page.
            list.scrollBy(0, 5000);
        }
        assertEquals("@ 61000", text(list.findViewHolderForAdapterPosition(10).itemView, R.id.km));
        // Since cars were added from 12 down to 1, row 10 is car 2, whose km matches row 0 of
        // wishListShowsTheUsersCars, and row 11 is car 1; so the third page was appended after the
        // first ten rows, in order.
        assertEquals("@ 42000", text(list.findViewHolderForAdapterPosition(11).itemView, R.id.km));
    }

    @Test
    public void rowOpensDetailCommentsAndShare() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Row 1 is car 5, the second of the three added, so every extra checked below is "5".
        View row = wishList(main).findViewHolderForAdapterPosition(1).itemView;

        row.findViewById(R.id.mainlay).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CarFeadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));

        row.findViewById(R.id.comments).performClick();
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentsFragment.class.getName(), comments.getComponent().getClassName());
        // The comments button starts CommentsFragment as an activity component and passes the car
        // id in the extra named date.
        assertEquals("5", comments.getStringExtra("date"));

        row.findViewById(R.id.share).performClick();
        // the share goes on even when the garbage collector runs while the image loads
        System.gc();
        // The share only starts an activity after its image has loaded, so the test waits for a
        // started activity before taking it.
        Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(image.getPath());
        assertTrue(file.length() > 0);
        // The chooser wraps a share intent whose EXTRA_STREAM points to a non-empty image file in
        // a directory named Pictures.
        assertEquals("Pictures", file.getParentFile().getName());
    }
}
