/*
 * Keeps the sleep timer as three values, written together: on/off, an end time in epoch
 * milliseconds and an id. It also reads the two player colours, with resource defaults.
 */
package com.tallatra.radiofm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.tallatra.radiofm.R;

/**
 * The sleep timer's state and the player's two colours.
 */
public class SharedPref {

    private final Context context;
    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * All three keys go through one editor and one apply, so they are stored together.
     */
    public void setSleepTime(Boolean isOn, long sleepTime, int sleepId) {
        sharedPreferences.edit()
                .putBoolean("sleep_time_on", isOn)
                .putLong("sleep_time", sleepTime)
                .putInt("sleep_id", sleepId)
                .apply();
    }

    public Boolean getIsSleepTimeOn() {
        return sharedPreferences.getBoolean("sleep_time_on", false);
    }

    public long getSleepTime() {
        // The default of 0 is always in the past, so setCheckSleepTime resets a timer that was
        // never set.
        return sharedPreferences.getLong("sleep_time", 0);
    }

    public int getSleepID() {
        return sharedPreferences.getInt("sleep_id", 0);
    }

    /** A timer whose time has passed is turned off. */
    public void setCheckSleepTime() {
        // If the stored time is 1000 and the clock has passed it, all three values reset to false,
        // 0 and 0; a future time is left alone. This also runs when the timer is already off and
        // writes the same cleared values again.
        if (getSleepTime() <= System.currentTimeMillis()) {
            setSleepTime(false, 0, 0);
        }
    }

    public int getFirstColor() {
        // Nothing in this class writes first_color or second_color; without stored values they
        // give colorPrimary and colorAccent.
        return sharedPreferences.getInt("first_color", ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public int getSecondColor() {
        return sharedPreferences.getInt("second_color", ContextCompat.getColor(context, R.color.colorAccent));
    }
}
