/*
 * Checks, with real 350 ms sleeps, that DoubleClickHelper forwards a click to its wrapped callback
 * only when 300 ms have passed, counting forwarded clicks in an AtomicInteger.
 */
package com.tallatra.radiofm.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class DoubleClickHelperTest {

    @Test
    public void clickWithin300msOfTheLastAcceptedOneIsRejected() throws InterruptedException {
        AtomicInteger clicks = new AtomicInteger();
        DoubleClickHelper helper = new DoubleClickHelper(clicks::incrementAndGet);

        // Even the first click, made straight after construction, is not forwarded.
        helper.onClick(null);
        assertEquals(0, clicks.get());

        Thread.sleep(350);
        helper.onClick(null);
        helper.onClick(null);
        assertEquals(1, clicks.get());

        Thread.sleep(350);
        helper.onClick(null);
        assertEquals(2, clicks.get());
    }
}
