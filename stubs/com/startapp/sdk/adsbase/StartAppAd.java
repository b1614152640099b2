// Stand-in for the StartApp SDK (not served here): an interstitial that never loads.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        AdEventListener.reportNoFill(listener, this);
    }

    public boolean showAd() {
        return false;
    }
}
