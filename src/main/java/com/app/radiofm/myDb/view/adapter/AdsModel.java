/*
 * Holds one purchasable ad-free or reward option as a coin price, a unit label and a unit count,
 * and also serves as an Android Application that keeps its own context in a static field. The
 * three-argument constructor picks a duration in milliseconds from the coin price alone, so
 * `timeStaamp` depends only on `coins` and `unitValue`, never on the `unit` text.
 */
package com.app.radiofm.myDb.view.adapter;

import android.app.Application;
import android.content.Context;

public class AdsModel extends Application {
    private static Context mContext;
    int coins = 0;
    long timeStaamp = 0;
    String unit = "";
    int unitValue = 0;

    public AdsModel() {

    }

    /**
     * Any coin price not listed below leaves `timeStaamp` at 0; for example, 150 coins with
     * unitValue 2 gives 2 × 8.64E07 = 172800000.
     */
    public AdsModel(int coins, int unitValue, String unit) {

        this.coins = coins;
        this.unit = unit;
        this.unitValue = unitValue;

        // minutes
        if (coins == 5 || coins == 10 || coins == 20) {
            timeStaamp = 60 * 1000 * unitValue;
        }

        // days
        if (coins == 150 || coins == 290) {
            timeStaamp = (long) (unitValue * 8.64E07);
        }

        // weeks
        if (coins == 1000) {
            timeStaamp = (long) (unitValue * 6.048E08);
        }

        // months
        if (coins == 4000 || coins == 9999 || coins == 14900) {
            timeStaamp = (long) (unitValue * 2.628E09);
        }

        // years
        if (coins == 24900) {
            timeStaamp = (long) (unitValue * 3.154E10);
        }

    }

    /**
     * Returns the int count widened to float, which callers cast back to int for display.
     */
    public float getUnitValue() {
        return unitValue;
    }

    public void setUnitValue(int unitValue) {
        this.unitValue = unitValue;
    }

    /**
     * Runs when the system creates the application, so `getContext` returns null until this has
     * run.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = AdsModel.this;
    }

    public static Context getContext() {
        return mContext;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public long getTimeStaamp() {
        return timeStaamp;
    }

    public void setTimeStaamp(long timeStaamp) {
        this.timeStaamp = timeStaamp;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
