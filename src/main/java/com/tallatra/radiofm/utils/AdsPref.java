/*
 * Reads the ad configuration from the "ads_setting" preferences and has only getters. Each key has
 * a fixed default: strings for status, network type and unit ids, ints for the two intervals and
 * the native ad index.
 */
package com.tallatra.radiofm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings. Nothing in the app writes them, so the defaults decide: ads off, every unit id
 * "0" (not configured) and intervals that are never zero.
 */
public class AdsPref {

    private final SharedPreferences sharedPreferences;

    public AdsPref(Context context) {
        sharedPreferences = context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE);
    }

    public String getAdStatus() {
        // Returns the string "off" when nothing is stored.
        return sharedPreferences.getString("ad_status", "off");
    }

    public String getAdType() {
        // Defaults to Constant.ADMOB, so the ad type is AdMob unless the key is stored.
        return sharedPreferences.getString("ad_type", Constant.ADMOB);
    }

    /**
     * Every unit id getter returns the string "0" when nothing is stored.
     */
    public String getAdMobBannerId() {
        return sharedPreferences.getString("admob_banner_unit_id", "0");
    }

    public String getAdMobInterstitialId() {
        return sharedPreferences.getString("admob_interstitial_unit_id", "0");
    }

    public String getAdMobNativeId() {
        return sharedPreferences.getString("admob_native_unit_id", "0");
    }

    public String getFanBannerUnitId() {
        return sharedPreferences.getString("fan_banner_unit_id", "0");
    }

    public String getFanInterstitialUnitId() {
        return sharedPreferences.getString("fan_interstitial_unit_id", "0");
    }

    public String getFanNativeUnitId() {
        return sharedPreferences.getString("fan_native_unit_id", "0");
    }

    public String getStartappAppID() {
        return sharedPreferences.getString("startapp_app_id", "0");
    }

    public int getInterstitialAdInterval() {
        // The interval defaults (3 here, 8 for native ads) are nonzero, so they are safe to use as
        // a divisor.
        return sharedPreferences.getInt("interstitial_ad_interval", 3);
    }

    public int getNativeAdInterval() {
        return sharedPreferences.getInt("native_ad_interval", 8);
    }

    public int getNativeAdIndex() {
        // The native ad index defaults to 3 and is stored apart from the native interval of 8.
        return sharedPreferences.getInt("native_ad_index", 3);
    }
}
