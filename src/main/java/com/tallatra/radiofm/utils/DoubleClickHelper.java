/*
 * A click listener that forwards a click to the callback only when at least 300 ms have passed
 * since the last forwarded click, or since construction.
 */
package com.tallatra.radiofm.utils;

import android.view.View;

public class DoubleClickHelper implements View.OnClickListener {
    private static final long CLICK_TIME_INTERVAL = 300;
    private long mLastClickTime = System.currentTimeMillis();
    private DoubleClickHelper.Callback callback;

    public interface Callback {
        void handleClick();
    }

    public DoubleClickHelper(DoubleClickHelper.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Dropped clicks do not move mLastClickTime. For example, after a click accepted at 1000,
        // a click at 1200 is dropped and one at 1350 passes.
        if (now - mLastClickTime < CLICK_TIME_INTERVAL) {
            return;
        }

        mLastClickTime = now;
        callback.handleClick();
    }
}
