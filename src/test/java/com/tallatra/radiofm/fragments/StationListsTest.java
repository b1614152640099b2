/*
 * Checks MainActivity's station-list screens against data served by the shared RadioApiServer.
 * They cover a category's detail list in grid and list layouts, the adapter's ad rows and filter,
 * refresh and retry when the server fails, the empty state, and the overflow menu's favourite and
 * share actions. They also cover the favourites and recent lists held by DatabaseHandler, search,
 * and the about screen. The helpers read text from the RecyclerView's laid-out children, so the
 * tall 400x1200dp screen from @Config matters: it lets every row of these short lists be laid out
 * at once.
 */
package com.tallatra.radiofm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallatra.radiofm.AppTest;
import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.adapters.AdapterCategoryDetail;
import com.tallatra.radiofm.adapters.AdapterLatest;
import com.tallatra.radiofm.models.ItemRadio;
import com.tallatra.radiofm.services.RadioPlayerService;
import com.tallatra.radiofm.utils.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apiserver.RadioApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class StationListsTest extends AppTest {

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Looks up a toolbar menu item, which tests pass straight to onOptionsItemSelected instead of
     * tapping the toolbar.
     */
    private static MenuItem menuItem(Fragment fragment, int id) {
        return ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * Collects the text of the given view id from each laid-out child, in on-screen order; rows
     * that are not attached are not read.
     */
    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Taps the overflow view of the row at that adapter position, which needs a bound view holder,
     * and returns the latest popup Robolectric recorded.
     */
    private static PopupMenu overflow(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Runs the popup's item listener with the chosen item, as a tap on that item would, then idles
     * so any work it posts completes.
     */
    private static void choose(PopupMenu popup, int id) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        idle();
    }

    @Test
    public void aCategoryShowsOnlyItsStationsUnderItsName() {
        MainActivity activity = startMain();
        // Category index 1 is Jazz in the served data, with four stations.
        Fragment detail = openCategory(activity, 1);
        RecyclerView stations = list(detail);
        waitFor(() -> stations.getAdapter().getItemCount() == 4);
        assertEquals("Jazz", ((Toolbar) detail.getView().findViewById(R.id.toolbar)).getTitle().toString());

        // the list layout shows each station's category
        detail.onOptionsItemSelected(menuItem(detail, R.id.grid_lout));
        // Rows are rebound after the layout switch; only the list layout's rows have txt_category,
        // so its presence marks that the switch is done.
        waitFor(() -> stations.getChildCount() == 4 && stations.getChildAt(0).findViewById(R.id.txt_category) != null);
        assertEquals(List.of("Jazz", "Jazz", "Jazz", "Jazz"), rowTexts(stations, R.id.txt_category));
        assertEquals(List.of("Smooth Jazz Lounge", "Blue Note Radio", "Jazz Standards", "Late Night Jazz"), rowTexts(stations, R.id.txt_radio));

        // and back to the grid, where more than 15 stations get an ad row that a filter leaves out
        detail.onOptionsItemSelected(menuItem(detail, R.id.grid_lout));
        // Back in the grid, the rows no longer carry txt_category.
        waitFor(() -> stations.getChildCount() == 4 && stations.getChildAt(0).findViewById(R.id.txt_category) == null);
        AdapterCategoryDetail adapter = (AdapterCategoryDetail) stations.getAdapter();
        // Seventeen stations, above the threshold of 15, make 18 items: the stations plus one ad
        // row.
        List<ItemRadio> many = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            many.add(new ItemRadio(String.valueOf(i), "Station " + i, "", "", "Jazz"));
        }
        adapter.updateData(many);
        assertEquals(18, adapter.getItemCount());
        // The match ignores case and hits Station 1 and Station 10 through 16, eight stations; the
        // ad row is dropped, so the count is 8.
        adapter.getFilter().filter("station 1");
        assertEquals(8, adapter.getItemCount());
    }

    @Test
    public void categoryDetailRefreshesFailsWithTheServerDownAndRetries() throws Exception {
        MainActivity activity = startMain();
        Fragment detail = openCategory(activity, 1);
        View view = detail.getView();
        RecyclerView stations = list(detail);
        waitFor(() -> stations.getAdapter().getItemCount() == 4);

        // The refresh listener is read by reflection from the private mListener field, as in the
        // settings tests.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // The shimmer shows as soon as loading starts and hides once the four stations return.
        assertTrue(view.findViewById(R.id.shimmer_view_container).isShown());
        waitFor(() -> !view.findViewById(R.id.shimmer_view_container).isShown() && stations.getAdapter().getItemCount() == 4);

        // With the server stopped, a refresh ends on the no-network layout; restarting on the same
        // port and pressing retry brings the four stations back.
        int port = server.port();
        server.stop();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        waitFor(() -> view.findViewById(R.id.lyt_no_network).isShown());

        server = RadioApiServer.start(port, RadioApiServer.DATA_FILE);
        view.findViewById(R.id.btn_failed_retry).performClick();
        waitFor(() -> !view.findViewById(R.id.lyt_no_network).isShown() && stations.getAdapter().getItemCount() == 4);
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyLayout() {
        MainActivity activity = startMain();
        // Category index 4 has no stations, so the empty layout shows and the adapter holds
        // nothing.
        Fragment detail = openCategory(activity, 4);
        waitFor(() -> detail.getView().findViewById(R.id.lyt_empty).isShown());
        assertEquals(0, list(detail).getAdapter().getItemCount());
    }

    @Test
    public void overflowSetsAndUnsetsTheFavouriteAndShares() {
        MainActivity activity = startMain();
        // Category 0 is Pop, whose first row is station id 1, Pop Hits FM.
        Fragment detail = openCategory(activity, 0);
        RecyclerView stations = list(detail);
        // The switch gives rows with img_overflow; the wait holds until four such rows are laid
        // out.
        detail.onOptionsItemSelected(menuItem(detail, R.id.grid_lout));
        waitFor(() -> stations.getChildCount() == 4 && stations.getChildAt(0).findViewById(R.id.img_overflow) != null);
        DatabaseHandler db = new DatabaseHandler(activity);

        PopupMenu popup = overflow(stations, 0, R.id.img_overflow);
        // The menu title follows the database each time it opens: set before the first choice,
        // unset after it.
        assertEquals(activity.getString(R.string.option_set_favorite), popup.getMenu().findItem(R.id.menu_context_favorite).getTitle().toString());
        choose(popup, R.id.menu_context_favorite);
        assertTrue(db.checkFav("1"));

        popup = overflow(stations, 0, R.id.img_overflow);
        assertEquals(activity.getString(R.string.option_unset_favorite), popup.getMenu().findItem(R.id.menu_context_favorite).getTitle().toString());
        choose(popup, R.id.menu_context_favorite);
        assertFalse(db.checkFav("1"));

        choose(overflow(stations, 0, R.id.img_overflow), R.id.menu_context_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must begin with the station name followed by a blank line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Pop Hits FM\n\n"));
    }

    @Test
    public void favouritesShowTheStarredStationsNewestFirstAndPlay() {
        // Favourites are written before the activity starts, id 4 first and then id 10, so
        // newest-first order puts Classic FM Live on top.
        DatabaseHandler db = new DatabaseHandler(org.robolectric.RuntimeEnvironment.getApplication());
        db.AddtoFavorite(new ItemRadio("4", "Smooth Jazz Lounge", "smooth_jazz.png", "http://127.0.0.1/stream/tone.wav", "Jazz"));
        db.AddtoFavorite(new ItemRadio("10", "Classic FM Live", "classic_fm.png", "http://127.0.0.1/stream/tone.wav", "Classical"));
        MainActivity activity = startMain();
        activity.findViewById(R.id.llLike).performClick();
        idle();
        RecyclerView favorites = list(shown(activity));
        assertEquals(List.of("Classic FM Live", "Smooth Jazz Lounge"), rowTexts(favorites, R.id.row_label));

        // Row 1 is Smooth Jazz Lounge, id 4; playing it also adds exactly one recent entry for
        // that id.
        tapRow(favorites, 1, R.id.ripple);
        assertEquals("4", RadioPlayerService.getInstance().getPlayingRadioStation().getRadio_id());
        assertEquals(1, db.getLatestRow("4").size());

        // RemoveFav needs only the id; leaving for the radio tab and coming back rebuilds the
        // favourites list.
        db.RemoveFav(new ItemRadio("10"));
        activity.findViewById(R.id.llRadio).performClick();
        activity.findViewById(R.id.llLike).performClick();
        idle();
        assertEquals(List.of("Smooth Jazz Lounge"), rowTexts(list(shown(activity)), R.id.row_label));
    }

    @Test
    public void latestShowsThePlayedStationsOnceNewestFirstAndPlays() {
        MainActivity activity = startMain();
        // Category 2 has three stations.
        Fragment detail = openCategory(activity, 2);
        RecyclerView stations = list(detail);
        waitFor(() -> stations.getChildCount() == 3);
        // Rows are tapped in the order 0, 2, 0. The repeat moves row 0's station to the top
        // instead of adding a second entry, so the recent list reads Business Report and then
        // World News Now.
        tapRow(stations, 0, R.id.ripple);
        tapRow(stations, 2, R.id.ripple);
        tapRow(stations, 0, R.id.ripple);

        activity.findViewById(R.id.llLatest).performClick();
        idle();
        RecyclerView latest = list(shown(activity));
        assertEquals(List.of("Business Report", "World News Now"), rowTexts(latest, R.id.row_label));
        // a loading marker row shows no station
        ((AdapterLatest) latest.getAdapter()).setLoading();
        // The marker is appended at position 2, after the two stations; settle lets it bind before
        // its holder is read.
        settle(latest);
        assertEquals(View.INVISIBLE, latest.findViewHolderForAdapterPosition(2).itemView.getVisibility());
        ((AdapterLatest) latest.getAdapter()).setLoaded();
        settle(latest);
        // After setLoaded, row 1 (World News Now) plays station id 7.
        tapRow(latest, 1, R.id.ripple);
        assertEquals("7", RadioPlayerService.getInstance().getPlayingRadioStation().getRadio_id());
    }

    @Test
    public void searchFromACategoryFindsByPartOfANameAndBackReturns() {
        MainActivity activity = startMain();
        Fragment detail = openCategory(activity, 0);
        waitFor(() -> list(detail).getAdapter().getItemCount() == 4);
        detail.onOptionsItemSelected(menuItem(detail, R.id.search));
        idle();
        // The search fragment is found by a tag equal to the search menu's title string.
        Fragment search = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.menu_search));
        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery("jAZ", true);
        RecyclerView found = list(search);
        waitFor(() -> found.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Smooth Jazz Lounge", "Jazz Standards", "Late Night Jazz"), rowTexts(found, R.id.txt_radio));

        activity.onBackPressed();
        idle();
        // Back must return to the same detail fragment instance, visible again.
        assertTrue(shown(activity) == detail && detail.isVisible());
    }

    @Test
    public void moreShowsTheAboutScreen() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.llMore).performClick();
        idle();
        List<String> texts = texts(shown(activity).getView());
        assertTrue(texts.contains(activity.getString(R.string.about_description)));
        // The about screen must show the description and the version label followed by 11.0.0.
        assertTrue(texts.contains(activity.getString(R.string.sub_about_app_version) + " 11.0.0"));
    }
}
