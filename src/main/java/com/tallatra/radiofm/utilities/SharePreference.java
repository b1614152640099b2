/*
 * Stores one boolean flag per product, plus "ads", in the private "purchase" preferences file.
 * Every flag reads false until it is set. All reads go through get and all writes through set.
 */
package com.tallatra.radiofm.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which coin packs were bought, and whether the ad-free subscription is active.
 */
public class SharePreference {

    private final SharedPreferences sharedPreferences;

    public SharePreference(Context context) {
        // MODE_PRIVATE limits the file to this app.
        sharedPreferences = context.getSharedPreferences("purchase", Context.MODE_PRIVATE);
    }

    private boolean get(String key) {
        // A missing key reads as false, so on a fresh install nothing is bought and isAds is
        // false.
        return sharedPreferences.getBoolean(key, false);
    }

    private void set(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background. It reports no
        // failure, but a read in the same process sees the new value straight away.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Each product is a getter/setter pair over its own key; adding a product needs a new key and
     * a new pair.
     */
    public boolean isPuchaseItem120() {
        return get("item_120");
    }

    public void setPuchaseItem120(boolean purchased) {
        set("item_120", purchased);
    }

    public boolean isPuchaseItem1200() {
        return get("item_1200");
    }

    public void setPuchaseItem1200(boolean purchased) {
        set("item_1200", purchased);
    }

    public boolean isPuchaseItem3000() {
        return get("item_3000");
    }

    public void setPuchaseItem3000(boolean purchased) {
        set("item_3000", purchased);
    }

    public boolean isPuchaseItem8000() {
        return get("item_8000");
    }

    public void setPuchaseItem8000(boolean purchased) {
        set("item_8000", purchased);
    }

    public boolean isPuchaseItem28800() {
        return get("item_28800");
    }

    public void setPuchaseItem28800(boolean purchased) {
        set("item_28800", purchased);
    }

    public boolean isPuchaseItem60000() {
        return get("item_60000");
    }

    public void setPuchaseItem60000(boolean purchased) {
        set("item_60000", purchased);
    }

    /**
     * Stored in the same file as the product flags, under the key "ads".
     */
    public boolean isAds() {
        return get("ads");
    }

    public void setAds(boolean ads) {
        set("ads", ads);
    }
}
