/*
 * Helpers for the screens and the player. They pick the activity theme from the saved preference,
 * check connectivity and build ad requests. They also convert between duration strings,
 * milliseconds and progress percentages. Most are static; only the network check and the
 * sleep-timer conversion are instance methods.
 */
package com.tallatra.radiofm.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tallatra.radiofm.R;
import com.google.android.gms.ads.AdRequest;

import java.util.Locale;

public class Tools {

    private final Context context;

    public Tools(Context context) {
        this.context = context;
    }

    /**
     * Applies the saved theme; it must run before setContentView.
     */
    public static void getTheme(Activity activity) {
        int theme = new ThemePref(activity).getCurrentTheme();
        // Any value other than dark or primary, including an unknown one, falls back to the light
        // style.
        if (theme == Constant.THEME_DARK) {
            activity.setTheme(R.style.AppDarkTheme);
        } else if (theme == Constant.THEME_PRIMARY) {
            activity.setTheme(R.style.AppPrimaryTheme);
        } else {
            activity.setTheme(R.style.AppTheme);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the call returns null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static AdRequest getAdRequest(Activity activity) {
        return new AdRequest.Builder().build();
    }

    /**
     * A duration written "MM:SS" or "HH:MM:SS", in milliseconds.
     */
    public static int calculateTime(String duration) {
        int seconds = 0;
        for (String part : duration.split(":")) {
            // Each field shifts the total up by one base-60 place, so "01:02:03" gives
            // (1*60+2)*60+3 = 3723 s, returned as 3723000.
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds * 1000;
    }

    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // A zero or negative total yields 0 instead of dividing by zero; for example 30000 of
        // 120000 gives 25.
        return totalDuration <= 0 ? 0 : (int) (currentDuration * 100 / totalDuration);
    }

    public static long getSeekFromPercentage(int percentage, long totalDuration) {
        return totalDuration * percentage / 100;
    }

    /**
     * "H:MM:SS" from an hour on, else "MM:SS".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // For example 3723000 ms gives 1 h, 2 min and 3 s, which is shown as "1:02:03".
        long hours = milliseconds / 3600000, minutes = milliseconds % 3600000 / 60000, seconds = milliseconds % 60000 / 1000;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Reads the "HH:MM" string of the sleep timer dialog, so "01:30" is 90 minutes.
     */
    public long convertToMilliSeconds(String time) {
        String[] parts = time.split(":");
        return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 * 1000;
    }
}
