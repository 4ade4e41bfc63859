/*
 * Robolectric tests of the comments screen, which is an activity built from an intent carrying the
 * car id under "date". They cover an admin comment listed in the admin block, a first comment
 * posted to a car with none, and an empty comment that is refused. Every test is signed in as user
 * 51 before its screen is built. comments() waits until the screen reaches one of its two loaded
 * states before any test reads it.
 */
package zalvono.imagineinvertors.com.aplusb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zalvono.imagineinvertors.com.aplusb.Fragment.CommentsFragment;
import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void signIn() {
        // Runs before each test, so each screen is created with a saved session id.
        SessionSave.saveSession("id", "51", RuntimeEnvironment.getApplication());
    }

    // the comments screen of a car, as a car row opens it
    private static CommentsFragment comments(String carId) throws InterruptedException {
        CommentsFragment screen = Robolectric.buildActivity(CommentsFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentsFragment.class).putExtra("date", carId)).setup().get();
        // The load ends in one of two states: the nodata notice shown for a car without comments,
        // or a list with at least one row. Waiting on either covers both kinds of car.
        Backend.waitFor(() -> screen.findViewById(R.id.nodata).getVisibility() == View.VISIBLE
                || ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount() > 0);
        // One more idle binds the rows, so row() finds a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static View row(CommentsFragment screen, int position) {
        // The holder is null for a position that is not bound yet.
        return ((RecyclerView) screen.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void adminCommentIsListedInTheAdminBlock() throws Exception {
        // Car 1's first comment comes from the admin, so the admin block shows and the user block
        // is gone.
        View row = row(comments("1"), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.admin).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.user).getVisibility());
        assertEquals("Service records are available for this car.", ((TextView) row.findViewById(R.id.admincomment)).getText().toString());
        assertEquals("2026-11-02 10:15", ((TextView) row.findViewById(R.id.admincommendatet)).getText().toString());
    }

    @Test
    public void postedCommentReplacesNoDataWithTheList() throws Exception {
        CommentsFragment screen = comments("11");
        // Car 11 starts with no comments, so only the notice shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());

        ((EditText) screen.findViewById(R.id.comments_txt)).setText("Is the price negotiable?");
        screen.findViewById(R.id.enter_commentes).performClick();
        RecyclerView list = screen.findViewById(R.id.list);
        // The list holds exactly one row once the post has been answered.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The notice hides and the list shows, the reverse of the empty state checked above.
        assertEquals(View.GONE, screen.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = row(screen, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.user).getVisibility());
        assertEquals("Is the price negotiable?", ((TextView) row.findViewById(R.id.usercomment)).getText().toString());
    }

    @Test
    public void emptyCommentIsToastedAndNotPosted() throws Exception {
        CommentsFragment screen = comments("10");
        // Nothing was typed, so the click is refused on the device.
        screen.findViewById(R.id.enter_commentes).performClick();
        assertEquals("Kindly enter valid comment", ShadowToast.getTextOfLatestToast());
        // The backend's comments for car 10 still contain no usertype key, meaning no comment was
        // stored.
        assertFalse(Backend.get("http://www.listings.example/json/comments.php?id=10").contains("usertype"));
        // A refused post leaves the empty state unchanged.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
    }
}
