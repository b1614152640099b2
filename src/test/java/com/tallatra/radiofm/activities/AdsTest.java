/*
 * Checks the main screen and the Pop category screen with ads off and with each of the three ad
 * types set in the ads_setting preferences. Each test starts the main activity and checks the
 * banner view and its container. It then opens the first category and reads the fragment's private
 * interstitial fields by reflection. Last, stationsPlay checks the list layout, a tap that plays
 * and the exit dialog. adsOn runs before startMain so the settings are in place when the activity
 * builds its banner.
 */
package com.tallatra.radiofm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.AppTest;
import com.tallatra.radiofm.R;
import com.tallatra.radiofm.services.RadioPlayerService;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.sdk.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class AdsTest extends AppTest {

    /**
     * Reads a private field declared on the object's own class, not on a superclass, so name must
     * match the concrete fragment's field.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Opens the Pop category and waits for its four stations. */
    private static Fragment openPop(MainActivity activity) {
        // Position 0 of the categories list is the Pop category; its list has finished loading
        // once four rows are laid out.
        Fragment detail = openCategory(activity, 0);
        waitFor(() -> ((RecyclerView) detail.getView().findViewById(R.id.recyclerView)).getChildCount() == 4);
        return detail;
    }

    /** Turns ads on for one network, as the ad settings would, with an id for each unit. */
    private static void adsOn(String type) {
        // Every unit id is set whatever the type, so the tests differ from one another only in
        // ad_type.
        RuntimeEnvironment.getApplication().getSharedPreferences("ads_setting", Context.MODE_PRIVATE).edit()
                .putString("ad_status", "on").putString("ad_type", type)
                .putString("admob_banner_unit_id", "admob-banner").putString("admob_interstitial_unit_id", "admob-interstitial")
                .putString("admob_native_unit_id", "admob-native").putString("fan_banner_unit_id", "fan-banner")
                .putString("fan_interstitial_unit_id", "fan-interstitial").putString("fan_native_unit_id", "fan-native")
                .putString("startapp_app_id", "startapp-app").apply();
    }

    /**
     * The station list, also in the list layout with its native-ad row, still shows and a tap
     * plays; the exit dialog with its native ad shows.
     */
    private static void stationsPlay(MainActivity activity, Fragment detail) {
        RecyclerView stations = detail.getView().findViewById(R.id.recyclerView);
        // The grid_lout menu item toggles the layout; the wait below holds once the fourth row
        // carries lyt_native_ad.
        detail.onOptionsItemSelected(((Toolbar) detail.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.grid_lout));
        waitFor(() -> stations.getChildCount() == 4 && stations.getChildAt(3).findViewById(R.id.lyt_native_ad) != null);
        // The station name must stay visible in the row that can host an ad.
        assertTrue(stations.getChildAt(3).findViewById(R.id.txt_radio).isShown());
        tapRow(stations, 3, R.id.ripple);
        // Row 3 is the fourth Pop station, and the player service records it as playing right
        // after the tap.
        assertEquals("Pop Classics", RadioPlayerService.getInstance().getPlayingRadioStation().getRadio_name());
        activity.exitDialog();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adsOffMakeNoAdsAndNoAdRows() throws Exception {
        MainActivity activity = startMain();
        // With ads off neither banner view is created, and the third container gets no child.
        assertNull(activity.adView);
        assertNull(activity.fanAdView);
        assertFalse(activity.findViewById(R.id.admob_banner_view_container).isShown());
        assertFalse(activity.findViewById(R.id.startapp_banner_view_container).isShown());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fan_banner_view_container)).getChildCount());

        Fragment detail = openPop(activity);
        assertNull(field(detail, "adMobInterstitialAd"));
        assertNull(field(detail, "fanInterstitialAd"));
        assertNull(field(detail, "startAppAd"));
        // in the list layout the fourth row is the one that could carry an ad
        stationsPlay(activity, detail);
        View row = ((RecyclerView) detail.getView().findViewById(R.id.recyclerView)).getChildAt(3);
        // The row may still contain the ad layouts, but none of them is shown.
        assertFalse(row.findViewById(R.id.lyt_native_ad).isShown() || row.findViewById(R.id.lyt_fan_native).isShown() || row.findViewById(R.id.lyt_startapp_native).isShown());
    }

    @Test
    public void admobBannerAndInterstitialAreRequested() throws Exception {
        adsOn("admob");
        MainActivity activity = startMain();
        assertEquals("admob-banner", activity.adView.getAdUnitId());
        assertEquals(activity.findViewById(R.id.admob_banner_view_container), activity.adView.getParent());
        // The container must end up hidden; the looper keeps running until that happens or ten
        // seconds pass.
        waitFor(() -> !activity.findViewById(R.id.admob_banner_view_container).isShown());

        Fragment detail = openPop(activity);
        InterstitialAd interstitial = (InterstitialAd) field(detail, "adMobInterstitialAd");
        assertEquals("admob-interstitial", interstitial.getAdUnitId());
        // Checking the listener's simple name ties the interstitial to the app's own listener
        // rather than to any listener.
        assertEquals("AdMobAdListener", interstitial.getAdListener().getClass().getSimpleName());
        stationsPlay(activity, detail);
    }

    @Test
    public void fanBannerAndInterstitialAreRequested() throws Exception {
        adsOn("fan");
        MainActivity activity = startMain();
        // For the fan type the banner view is created and placed in its own container, not in the
        // admob one.
        assertNotNull(activity.fanAdView);
        assertEquals(activity.findViewById(R.id.fan_banner_view_container), activity.fanAdView.getParent());
        waitFor(() -> !activity.findViewById(R.id.fan_banner_view_container).isShown());

        Fragment detail = openPop(activity);
        assertNotNull(field(detail, "fanInterstitialAd"));
        stationsPlay(activity, detail);
    }

    @Test
    public void startAppBannerAndInterstitialAreRequested() throws Exception {
        adsOn("startapp");
        MainActivity activity = startMain();
        ViewGroup container = activity.findViewById(R.id.startapp_banner_view_container);
        // The startapp banner has no field on the activity, so the container's first child is
        // checked instead.
        assertTrue(container.getChildAt(0) instanceof Banner);
        waitFor(() -> !container.isShown());

        Fragment detail = openPop(activity);
        assertNotNull(field(detail, "startAppAd"));
        stationsPlay(activity, detail);
    }
}
