package com.oblalio.ad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper, as the host's main thread would, until the condition holds.
 */
public final class Await {

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the ad server stand-in has received a command whose line holds every part. */
    public static void received(final String... parts) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (adserver.AdServer.received) {
                    for (String line : adserver.AdServer.received) {
                        boolean all = true;
                        for (String part : parts) {
                            all &= line.contains(part);
                        }
                        if (all) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }
}
