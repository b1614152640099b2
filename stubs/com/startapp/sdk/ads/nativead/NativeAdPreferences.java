// Stand-in for the StartApp SDK (not served here).
package com.startapp.sdk.ads.nativead;

public class NativeAdPreferences {
    /**
     * Setters ignore arguments here, unlike the library.
     */
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
