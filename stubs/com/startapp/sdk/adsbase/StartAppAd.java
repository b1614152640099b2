// Stand-in for the StartApp SDK (not served here): an interstitial that never gets an ad.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd() {
    }

    public boolean showAd() {
        return false;
    }
}
