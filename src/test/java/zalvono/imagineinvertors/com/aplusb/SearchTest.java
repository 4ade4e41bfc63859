/*
 * Checks the search form in ProductSearchFragment: its collapsible filter sections, the year and
 * brand picker dialogs, and the submit that swaps the form for SearchResultFragment. Before each
 * test, the selected maker ids in the static Utility.carArray are cleared, user 81 is saved,
 * MainActivity is started with its search button tapped, and form keeps the fragment's view. The
 * brand dialog helpers wait for the maker list to arrive before reading it. results() submits,
 * waits for the result fragment and collects each row's year, which the tall screen qualifier lets
 * it read for every position.
 */
package zalvono.imagineinvertors.com.aplusb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import zalvono.imagineinvertors.com.aplusb.Fragment.CarWishListFragment;
import zalvono.imagineinvertors.com.aplusb.Fragment.ProductSearchFragment;
import zalvono.imagineinvertors.com.aplusb.Fragment.SearchResultFragment;
import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;
import zalvono.imagineinvertors.com.aplusb.utill.Utility;

// a tall screen, so that every result row is laid out
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchTest {

    private MainActivity main;
    /**
     * The search fragment's root view, captured once in openSearch; every visibility check and
     * form field lookup goes through it.
     */
    private View form;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    // the search form, opened from the main screen's search button
    @Before
    public void openSearch() {
        // carArray is static and holds the ids of checked makers, so it is emptied first; the
        // brand test compares the whole list.
        Utility.carArray.clear();
        SessionSave.saveSession("id", "81", RuntimeEnvironment.getApplication());
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form = shown().getView();
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first so pending fragment transactions have committed before
        // frame_container is read.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private int visibility(int id) {
        return form.findViewById(id).getVisibility();
    }

    private static ListView dialogList(Dialog dialog) {
        // Both the year and brand dialogs put their list in R.id.infolist, so one helper serves
        // both.
        return dialog.findViewById(R.id.infolist);
    }

    private static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.search)).setText(text);
    }

    // the brand dialog, once maker.php has answered
    private Dialog brandDialog() throws InterruptedException {
        form.findViewById(R.id.brand_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The list's adapter is only set once the maker list has arrived, so a non-null adapter is
        // the signal to go on.
        Backend.waitFor(() -> dialogList(dialog).getAdapter() != null);
        return dialog;
    }

    // taps the box of a maker shown in the dialog's list
    private static void checkMaker(Dialog dialog, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = dialogList(dialog);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.maker_txt);
            if (box.getText().toString().equals(name)) {
                // Only rows laid out as children of the list are searched, so the maker has to be
                // visible after the current filter; each click toggles that maker's box.
                box.performClick();
            }
        }
    }

    // the years of the result rows, once SearchResultFragment is shown
    private List<String> results() throws InterruptedException {
        form.findViewById(R.id.submit).performClick();
        // The result fragment replaces the form only after the reply arrives, so the wait is on
        // the type of the shown fragment.
        Backend.waitFor(() -> shown() instanceof SearchResultFragment);
        RecyclerView list = shown().getView().findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> years = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            years.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.year)).getText().toString());
        }
        return years;
    }

    @Test
    public void eachHeaderShowsItsOwnSectionAndBrandHidesThemAll() throws Exception {
        form.findViewById(R.id.price_txt).performClick();
        // Opening one section collapses the one that was open before: price shows and gear is
        // gone, and then the reverse.
        assertEquals(View.VISIBLE, visibility(R.id.price_sub_lay));
        assertEquals(View.GONE, visibility(R.id.gear_sub_lay));
        form.findViewById(R.id.gear_txt).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.gear_sub_lay));
        assertEquals(View.GONE, visibility(R.id.price_sub_lay));

        brandDialog();
        // Opening the brand dialog collapses every section, brand_sub_lay included.
        for (int id : new int[]{R.id.brand_sub_lay, R.id.price_sub_lay, R.id.year_sub_lay, R.id.color_sub_lay, R.id.gear_sub_lay, R.id.fual_sub_lay}) {
            assertEquals(View.GONE, visibility(id));
        }
    }

    @Test
    public void yearDialogListsEveryYearNarrowsAndPicks() {
        form.findViewById(R.id.end_year).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The years run in ascending order and number the current year minus 1899, the count of
        // years from 1900 through the current one.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1899, dialogList(dialog).getAdapter().getCount());

        type(dialog, "201");
        assertEquals(10, dialogList(dialog).getAdapter().getCount());
        dialogList(dialog).performItemClick(null, 3, 3);
        // Typing 201 leaves the ten years 2010 to 2019, so position 3 is 2013; picking it fills
        // end_year and closes the dialog.
        assertEquals("2013", ((TextView) form.findViewById(R.id.end_year)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    // the names of the makers whose boxes show checked
    private static List<String> checked(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = dialogList(dialog);
        List<String> names = new ArrayList<>();
        // Reads the boxes from laid-out rows, so it reports what is drawn on screen, not what
        // carArray holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.maker_txt);
            if (box.isChecked()) {
                names.add(box.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void brandDialogNarrowsAndKeepsOnlyCheckedMakers() throws Exception {
        form.findViewById(R.id.brand_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // typed before maker.php has answered
        type(dialog, "ma");
        Backend.waitFor(() -> dialogList(dialog).getAdapter() != null);
        // The filter typed before the list arrived is still applied once it does: two makers match
        // "ma".
        assertEquals(2, dialogList(dialog).getAdapter().getCount());

        checkMaker(dialog, "Mahindra");
        assertEquals(Arrays.asList("5"), Utility.carArray);
        checkMaker(dialog, "Maruti");
        checkMaker(dialog, "Mahindra");
        // Checking the first maker adds id 5. Checking a second maker and then unchecking the
        // first leaves only id 1, so unchecking removes an id rather than adding it again.
        assertEquals(Arrays.asList("1"), Utility.carArray);

        // rows reused for other makers show those makers' own boxes
        type(dialog, "h");
        // None of the makers matching "h" was checked, so no box shows ticked, even on rows reused
        // from checked makers.
        assertEquals(new ArrayList<String>(), checked(dialog));
        type(dialog, "");
        assertEquals(5, dialogList(dialog).getAdapter().getCount());
        // With the filter cleared, all five makers return, and only the one still checked shows a
        // ticked box.
        assertEquals(Arrays.asList("Maruti"), checked(dialog));
    }

    @Test
    public void searchWithSeveralFiltersShowsExactlyTheMatchingCars() throws Exception {
        Dialog dialog = brandDialog();
        checkMaker(dialog, "Hyundai");
        checkMaker(dialog, "Honda");
        dialog.dismiss();
        ((EditText) form.findViewById(R.id.priceto)).setText("1200000");
        ((CheckBox) form.findViewById(R.id.automatic)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.semiauto)).setChecked(true);

        // i20 (2018, automatic), Creta (2020, automatic), City (2019, semi)
        assertEquals(Arrays.asList("2018", "2020", "2019"), results());

        main.onBackPressed();
        // Back from the results brings the search form back into frame_container.
        assertTrue(shown() instanceof ProductSearchFragment);
    }

    @Test
    public void leavingBeforeTheResultsArriveStaysWhereTheUserWent() throws Exception {
        form.findViewById(R.id.submit).performClick();
        main.findViewById(R.id.wishlist_button).performClick();
        // The wish list is shown before the search reply arrives, and even after
        // Backend.runFor(2000) the late result must not replace it.
        Backend.runFor(2000);
        assertTrue(shown() instanceof CarWishListFragment);
    }

    @Test
    public void searchMatchingNoCarShowsNone() throws Exception {
        form.findViewById(R.id.ele_pg).performClick();
        ((CheckBox) form.findViewById(R.id.manual)).setChecked(true);
        // The ele_pg option together with manual gear matches no car, so the result fragment is
        // shown with no rows at all.
        assertEquals(new ArrayList<String>(), results());
    }
}
