/*
 * Saves the chosen theme number as an int in a private preferences file, which Tools.getTheme
 * reads when an activity starts.
 */
package com.tallatra.radiofm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen theme: Constant.THEME_LIGHT (0), THEME_DARK (1) or THEME_PRIMARY (2).
 */
public class ThemePref {

    private final SharedPreferences sharedPreferences;

    public ThemePref(Context context) {
        sharedPreferences = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
    }

    public int getCurrentTheme() {
        // With nothing saved yet, the light theme is returned.
        return sharedPreferences.getInt("current_theme", Constant.THEME_LIGHT);
    }

    public void updateTheme(int theme) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        sharedPreferences.edit().putInt("current_theme", theme).apply();
    }
}
