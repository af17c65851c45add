package com.oblalio.ad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

import adserver.AdServer;

/**
 * Runs the main looper, as the host's main thread would, until a condition holds; and starts a
 * host activity against the ad server stand-in.
 */
public final class Await {

    /** The ad server with the ads of its data file, no command received yet, and a host activity. */
    public static Activity host() throws Exception {
        AdServer.start(new File("stubs/adserver"));
        AdServer.received.clear();
        // The builders keep the context of the first test that used them.
        ReflectionHelpers.setStaticField(VideoAdInfoBuilder.class, "builder", null);
        ReflectionHelpers.setStaticField(TestVideoAdInfoBuilder.class, "builder", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.initialize(activity);
        return activity;
    }

    /** Sets the active network: a ConnectivityManager.TYPE_ constant, or -1 for none. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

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

    /** Waits for the next item of a list that other threads or callbacks add to, and takes it. */
    public static String next(final java.util.List<String> list) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.isEmpty();
            }
        });
        return list.remove(0);
    }

    /** Waits until the ad server stand-in has received a command whose line holds every part. */
    public static void received(final String... parts) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (AdServer.received) {
                    for (String line : AdServer.received) {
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

    /** The view a dialog or activity set as its content. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T content(View decor) {
        return (T) ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0);
    }
}
