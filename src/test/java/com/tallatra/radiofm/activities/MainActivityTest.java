/*
 * Drives MainActivity through its start, bottom tabs, drawer, back key, notification intents,
 * saved theme, player panel and permission request, using the AppTest helpers to run the looper.
 * Screens are identified by the fragment in fragment_container, and tabs by the drawable resource
 * of each icon. The sliding panel and the drawer move with animations, so each state change is
 * followed by settle before its state is read. Dialogs are found through
 * ShadowDialog.getLatestDialog, so a new dialog is detected by comparing it with the previous one.
 */
package com.tallatra.radiofm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.AppTest;
import com.tallatra.radiofm.R;
import com.tallatra.radiofm.fragments.FragmentAbout;
import com.tallatra.radiofm.fragments.FragmentLatest;
import com.tallatra.radiofm.fragments.FragmentSearch;
import com.tallatra.radiofm.fragments.FragmentSettings;
import com.tallatra.radiofm.fragments.FragmentSocial;
import com.tallatra.radiofm.tab.FragmentTabCategory;
import com.tallatra.radiofm.tab.FragmentTabFavorite;
import com.tallatra.radiofm.utils.ThemePref;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Selects a drawer entry by calling the activity's listener directly with the menu item,
     * bypassing the drawer's own click. It then runs the looper so the fragment transaction
     * commits.
     */
    private static void drawer(MainActivity activity, int id) {
        MenuItem item = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().findItem(id);
        activity.onNavigationItemSelected(item);
        idle();
    }

    @Test
    public void startShowsTheCategoriesTheBottomBarAndTheCollapsedPlayer() {
        MainActivity activity = startMain();
        assertTrue(shown(activity) instanceof FragmentTabCategory);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The category list fills from the API server; five rows show that it has loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(activity.findViewById(R.id.llRadio).isShown());
        assertTrue(activity.findViewById(R.id.lyt_collapse).isShown());
        // The player panel starts collapsed, showing only lyt_collapse.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).getPanelState());
    }

    @Test
    public void offlineThePlayerSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Tools.isNetworkAvailable treats a null active network as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = startMain();
        // With no network, the bar shows the app name as its title and the not-connected text in
        // the metadata line.
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.txt_radio_name)).getText().toString());
        assertEquals(activity.getString(R.string.internet_not_connected), ((TextView) activity.findViewById(R.id.txt_metadata)).getText().toString());
    }

    @Test
    public void bottomTabsSwapTheScreenAndMarkTheirIcon() {
        MainActivity activity = startMain();
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        // The panel is expanded first to check that a tab tap also collapses it.
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        activity.findViewById(R.id.llLike).performClick();
        settle(panel);
        assertTrue(shown(activity) instanceof FragmentTabFavorite);
        // Selecting a tab swaps its icon for the _selected drawable and resets the icon of the tab
        // selected before.
        assertEquals(R.drawable.ic_tab_like_selected, drawable(activity.findViewById(R.id.ivLike)));
        assertEquals(R.drawable.ic_tab_radio, drawable(activity.findViewById(R.id.ivRadio)));
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        activity.findViewById(R.id.llLatest).performClick();
        idle();
        assertTrue(shown(activity) instanceof FragmentLatest);
        assertEquals(R.drawable.ic_tab_latest_selected, drawable(activity.findViewById(R.id.ivLatest)));
        assertEquals(R.drawable.ic_tab_like, drawable(activity.findViewById(R.id.ivLike)));

        activity.findViewById(R.id.llMore).performClick();
        idle();
        assertTrue(shown(activity) instanceof FragmentAbout);
        assertEquals(R.drawable.ic_tab_more_selected, drawable(activity.findViewById(R.id.ivMore)));

        activity.findViewById(R.id.llRadio).performClick();
        idle();
        assertTrue(shown(activity) instanceof FragmentTabCategory);
        assertEquals(R.drawable.ic_tab_radio_selected, drawable(activity.findViewById(R.id.ivRadio)));
        assertEquals(R.drawable.ic_tab_more, drawable(activity.findViewById(R.id.ivMore)));

        // The Coin tab starts PrimeActivity instead of swapping a fragment, yet it still marks its
        // own icon.
        activity.findViewById(R.id.llCoin).performClick();
        assertEquals(PrimeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.drawable.ic_tab_coin_selected, drawable(activity.findViewById(R.id.ivCoin)));
    }

    @Test
    public void drawerOpensEachEntry() {
        MainActivity activity = startMain();
        drawer(activity, R.id.drawer_settings);
        assertTrue(shown(activity) instanceof FragmentSettings);
        drawer(activity, R.id.drawer_social);
        assertTrue(shown(activity) instanceof FragmentSocial);
        // The recent entry goes back to the categories tab.
        drawer(activity, R.id.drawer_recent);
        assertTrue(shown(activity) instanceof FragmentTabCategory);

        drawer(activity, R.id.drawer_more);
        // The more-apps entry fires a view intent carrying the play_more_apps string.
        assertEquals(activity.getString(R.string.play_more_apps), nextView(activity).getDataString());

        drawer(activity, R.id.drawer_about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The version line joins the label resource and the app's version name with a space.
        assertEquals(activity.getString(R.string.sub_about_app_version) + " 11.0.0", ((TextView) about.findViewById(R.id.txt_app_version)).getText().toString());
        about.dismiss();

        // no store app answers the in-app review here, so the fallback dialog shows
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        drawer(activity, R.id.drawer_rate);
        // The rate dialog appears only after the review request fails, so the wait compares
        // against the about dialog, which is still the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != about && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.rate_app_title)));
    }

    @Test
    public void backClosesTheDrawerThenThePlayerThenTheSearchThenAsksToExit() {
        MainActivity activity = startMain();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        // Opening search, the drawer and the panel together builds the full stack that the back
        // key unwinds in order.
        activity.searchAction();
        drawerLayout.openDrawer(GravityCompat.START);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settle(drawerLayout);
        settle(panel);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        activity.onBackPressed();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        // The first back closes only the drawer and leaves the expanded panel as it is.
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        activity.onBackPressed();
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        // The second back collapses the panel, while the search fragment, found by its menu_search
        // tag, stays.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.menu_search)) instanceof FragmentSearch);
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.menu_search)));
        // The third back removes search without showing any exit dialog.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exit dialog's neutral button closes it and keeps the activity running.
        exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent home;
        do {
            // Skips other started intents until it reaches the home-screen one; the negative
            // button sends the app to the background instead of finishing it.
            home = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_MAIN.equals(home.getAction()));
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterATabSwitchBackAsksToExitOrReturnsToTheCategories() {
        MainActivity activity = startMain();
        // Opening a category and then switching tabs leaves one fragment in the container, so back
        // asks to exit instead of returning to the category.
        openCategory(activity, 0);
        activity.findViewById(R.id.llLike).performClick();
        idle();
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount());
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.llRadio).performClick();
        idle();
        openCategory(activity, 1);
        // Back from a category opened inside the radio tab returns to the categories list.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof FragmentTabCategory);
    }

    @Test
    public void aNotificationLinkOpensInAViewIntent() {
        // An external_link extra on the launch intent is opened as a view intent once the looper
        // has run for a second.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("external_link", "https://example.org/news");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("https://example.org/news", nextView(activity).getDataString());

        // When external_link is no_url, no view intent is started, even with a nid present.
        intent.putExtra("nid", 0L).putExtra("external_link", "no_url");
        MainActivity noLink = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(nextView(noLink));
    }

    @Test
    public void theSavedThemeIsAppliedAndColoursTheCollapsedBar() {
        // The value 1 is the dark theme, which Tools.getTheme maps to AppDarkTheme.
        new ThemePref(RuntimeEnvironment.getApplication()).updateTheme(1);
        MainActivity activity = startMain();
        View bar = activity.findViewById(R.id.lyt_collapse);
        // The collapsed bar takes its colour from the theme's dark toolbar colour.
        assertEquals(ContextCompat.getColor(activity, R.color.colorToolbarDark), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(R.style.AppDarkTheme, (int) shadowOf(activity).callGetThemeResId());
    }

    @Test
    public void theExpandedPlayerKeepsShowingAndItsStarWaitsForAStationList() {
        // Unlike startMain, this does not idle the looper, so no station list has loaded when the
        // star is tapped.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settle(panel);
        // no station list is loaded yet
        activity.findViewById(R.id.img_favorite).performClick();
        // No toast appears, so the favourite action does nothing while there is no station.
        assertNull(ShadowToast.getLatestToast());

        controller.pause().resume();
        // After pause and resume, the expanded player's view keeps full alpha.
        assertEquals(1f, activity.findViewById(R.id.ll_expand).getAlpha(), 0f);
    }

    @Test
    public void aDeniedPermissionIsNotAskedForAgainOnResume() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // READ_PHONE_STATE is the last of the permissions requested at start.
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[asked.requestedPermissions.length - 1]);
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every requested permission comes back denied, as if the user refused the dialog.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);

        controller.pause().resume();
        // The same request object shows that resume made no new request after the denial.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }
}
