/*
 * Checks CarListAdapter's wish and like actions against the backend process. Each call is made for
 * car 6 and user 61 with a current count. Once answered, it must set the icon, show the count plus
 * one and raise a toast.
 */
package zalvono.imagineinvertors.com.aplusb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import zalvono.imagineinvertors.com.aplusb.Adapter.CarListAdapter;

@RunWith(RobolectricTestRunner.class)
public class CarListAdapterTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void wishAndLikeArePostedAndShown() throws Exception {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // An empty list is enough, since submitData and submitDatalike are given their views
        // directly instead of reading them from bound rows.
        CarListAdapter adapter = new CarListAdapter(new ArrayList<>(), activity, activity);
        ImageView wishIcon = new ImageView(activity);
        TextView wishes = new TextView(activity);
        adapter.submitData("6", "61", wishIcon, 4, wishes);
        // The text view stays empty until the answer arrives, so its length marks completion.
        Backend.waitFor(() -> wishes.length() > 0);
        // The count passed in was 4, so the shown text is 4 + 1 = 5.
        assertEquals("5 wishes", wishes.getText().toString());
        assertNotNull(wishIcon.getDrawable());
        assertEquals("Added to your wish list", ShadowToast.getTextOfLatestToast());
        // The wish must also be stored: user 61's first wish-list page now holds car 6.
        assertTrue(Backend.get("http://www.autolist.example/json/wishlist.php?page=1&userid=61").contains("\"id\":\"6\""));

        ImageView likeIcon = new ImageView(activity);
        TextView likes = new TextView(activity);
        adapter.submitDatalike("6", "61", likeIcon, 9, likes);
        Backend.waitFor(() -> likes.length() > 0);
        // 9 likes before the call, so 9 + 1 = 10 after it.
        assertEquals("10 likes", likes.getText().toString());
        assertNotNull(likeIcon.getDrawable());
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
    }
}
