/*
 * Tests the settings and social screens that open from MainActivity's navigation drawer. They
 * cover switching to the dark theme and restarting, privacy text that is fetched from the local
 * RadioApiServer, the rate and more-apps links, and the social link list with its retry and
 * offline refresh. Tests that need a failed request stop the shared server inherited from AppTest
 * and later restart it on the same port. Every screen is reached through open, which returns the
 * view of the fragment now in fragment_container.
 */
package com.tallatra.radiofm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallatra.radiofm.AppTest;
import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.utils.ThemePref;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import apiserver.RadioApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndSocialTest extends AppTest {

    /**
     * Calls onNavigationItemSelected directly instead of tapping the drawer, then idles so the
     * fragment transaction is committed before the container is queried.
     */
    private static View open(MainActivity activity, int drawerId) {
        MenuItem item = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().findItem(drawerId);
        activity.onNavigationItemSelected(item);
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment.getView();
    }

    @Test
    public void switchingToTheDarkThemeStoresItAndRestartsDark() {
        MainActivity activity = startMain();
        View settings = open(activity, R.id.drawer_settings);
        // A fresh install starts on the light theme.
        assertEquals(activity.getString(R.string.theme_light), ((TextView) settings.findViewById(R.id.txt_current_theme)).getText().toString());

        settings.findViewById(R.id.btn_switch_theme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 1, the second choice of the single-choice list; a null view is enough for
        // the list's item listener. After confirming, ThemePref must hold 1 and the activity must
        // be finishing.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, new ThemePref(activity).getCurrentTheme());
        assertTrue(activity.isFinishing());

        // Other activities can be started before the restart, so intents are drained until one
        // names MainActivity.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        while (!MainActivity.class.getName().equals(restart.getComponent().getClassName())) {
            restart = shadowOf(activity).getNextStartedActivity();
        }
        // A new activity is built from that intent; its theme resource must be AppDarkTheme and
        // its settings screen must show the dark label.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(R.style.AppDarkTheme, (int) shadowOf(restarted).callGetThemeResId());
        View darkSettings = open(restarted, R.id.drawer_settings);
        assertEquals(restarted.getString(R.string.theme_dark), ((TextView) darkSettings.findViewById(R.id.txt_current_theme)).getText().toString());
    }

    @Test
    public void privacyPolicyShowsTheServersTextOnceItArrived() throws Exception {
        // The port is saved and the server is stopped before MainActivity starts, so the privacy
        // text request fails; the server comes back later on the same port.
        int port = server.port();
        server.stop();
        MainActivity activity = startMain();
        View settings = open(activity, R.id.drawer_settings);
        // Two seconds of main-looper time let the failed request finish before the button is
        // tried.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        settings.findViewById(R.id.btn_privacy_policy).performClick();
        // Without the text, the click opens no dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());

        server = RadioApiServer.start(port, RadioApiServer.DATA_FILE);
        // A new activity fetches again; the button gaining a click listener is what waitFor polls
        // for as the sign that the text arrived.
        View again = open(startMain(), R.id.drawer_settings);
        waitFor(() -> again.findViewById(R.id.btn_privacy_policy).hasOnClickListeners());
        again.findViewById(R.id.btn_privacy_policy).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog message must contain a sentence taken from the server's data file.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("keeps your favourites and recent stations on your device only"));
    }

    @Test
    public void rateOpensTheStoreOrItsWebPageAndMoreAppsTheList() {
        MainActivity activity = startMain();
        View settings = open(activity, R.id.drawer_settings);
        settings.findViewById(R.id.btn_rate).performClick();
        // By default Robolectric starts any intent without resolving it, so the market URI goes
        // through.
        assertEquals("market://details?id=com.tallatra.radiofm", nextView(activity).getDataString());

        // with no store app, the web listing opens
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.tallatra.radiofm"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        settings.findViewById(R.id.btn_rate).performClick();
        assertEquals(web.getDataString(), nextView(activity).getDataString());

        // Resolution checks are turned off again, so the more-apps URL starts without a registered
        // handler.
        shadowOf(activity.getApplication()).checkActivities(false);
        settings.findViewById(R.id.btn_more).performClick();
        assertEquals(activity.getString(R.string.play_more_apps), nextView(activity).getDataString());
    }

    @Test
    public void socialListsTheLinksOpensOneAndRetriesAfterAFailure() throws Exception {
        int port = server.port();
        server.stop();
        MainActivity activity = startMain();
        View social = open(activity, R.id.drawer_social);
        // With the server down, loading the links ends on the no-network layout.
        waitFor(() -> social.findViewById(R.id.lyt_no_network).isShown());

        server = RadioApiServer.start(port, RadioApiServer.DATA_FILE);
        social.findViewById(R.id.btn_failed_retry).performClick();
        RecyclerView links = social.findViewById(R.id.recyclerView);
        // The data file yields three links; row 1 is checked by its label, and tapping it starts
        // that link's URL.
        waitFor(() -> links.getChildCount() == 3);
        assertFalse(social.findViewById(R.id.lyt_no_network).isShown());
        assertEquals("Twitter", ((TextView) links.getChildAt(1).findViewById(R.id.txt_social)).getText().toString());

        links.getChildAt(1).performClick();
        assertEquals("https://twitter.com/radiofm", nextView(activity).getDataString());

        // a refresh offline empties the list
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // reads it and calls onRefresh as a swipe would, with no gesture.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(social.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        waitFor(() -> social.findViewById(R.id.lyt_no_network).isShown());
        // The offline failure also clears the rows that were already shown.
        assertEquals(0, links.getChildCount());
    }
}
