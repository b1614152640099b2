// Stand-in for the StartApp SDK (not served here).
package com.startapp.sdk.adsbase.adlisteners;

import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);

    /** Posts the failure every load gets here to the listener on the main thread. */
    static void reportNoFill(AdEventListener listener, Ad ad) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(ad));
        }
    }
}
