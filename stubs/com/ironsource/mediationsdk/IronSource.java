// Stand-in for IronSource's SDK (not served here): the offerwall is never available.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
    }

    public static void setUserId(String userId) {
    }

    public static void init(Activity activity, String appKey) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static boolean isOfferwallAvailable() {
        // Always false here; the real SDK reports true once an offerwall loads.
        return false;
    }

    public static void showOfferwall() {
    }
}
