/*
 * When the sleep-timer broadcast arrives, clears the stored timer if one is on, then asks
 * RadioPlayerService to handle a STOP action.
 */
package com.tallatra.radiofm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatra.radiofm.services.RadioPlayerService;

public class SleepTimeReceiver extends BroadcastReceiver  {
    SharedPref sharedPref;

    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPref = new SharedPref(context);
        if (sharedPref.getIsSleepTimeOn()) {
            sharedPref.setSleepTime(false, 0L, 0);
        }

        // The stop request is sent whether or not the stored timer was on.
        Intent stopIntent = new Intent(context, RadioPlayerService.class);
        stopIntent.setAction("com.tallatra.radiofm.action.STOP");
        context.startService(stopIntent);
    }
}
