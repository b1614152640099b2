/*
 * Describes a coin package and derives a duration in milliseconds from its coin price. It is also
 * an Application subclass that exposes itself as a static Context once created.
 */
package com.tallatra.radiofm.myDb.view.adapter;

import android.app.Application;
import android.content.Context;

public class AdsModel  extends Application {
    private static Context mContext;
    int coins = 0;
    long timeStaamp = 0;
    String unit = "";
    int unitValue;



    public AdsModel(){

    }
    public AdsModel(int coins, int unitValue, String unit){
        this.coins=coins;
        this.unit=unit;
        this.unitValue=(unitValue);

        // The coin count picks the time unit and unitValue multiplies it: 60*1000 is one minute,
        // 86400000 one day, 604800000 one week, 2628000000 about a month and 31540000000 about a
        // year in milliseconds. For example, 150 coins with unitValue 2 gives 172800000. Any other
        // coin count leaves timeStaamp at 0.
        if(coins==5||coins==10||coins==20){
            this.timeStaamp= (60*1000*unitValue);
        }
        if(coins==150||coins==290){
            this.timeStaamp= (long) (86400000.0 *unitValue);
        }
        if(coins==1000 ){
            this.timeStaamp= (long) (604800000.0 *unitValue);
        }
        if(coins==4000||coins==9999||coins==14900){
            this.timeStaamp= (long) (2628000000.0 *unitValue);
        }
        if(coins==24900){
            this.timeStaamp= (long) (31540000000.0 *unitValue);
        }
    }

    public float getUnitValue() {
        return unitValue;
    }

    public void setUnitValue(int unitValue) {
        this.unitValue = unitValue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext(){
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
