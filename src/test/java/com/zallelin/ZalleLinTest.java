/*
 * Runs ZalleLin's static lifecycle hooks on a host activity. It checks that the diamond ad loads
 * and is shown a second after loading, and that a failed load is requested again. Because the
 * state lives in static fields, isShowed is cleared before each test. awaitShown waits for
 * diamondAd to load, then proves the one-second delay by idling the main looper in two steps.
 */
package com.zallelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.BridgeActivity;
import com.oblalio.ad.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZalleLinTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = Await.host();
        ZalleLin.isShowed = false;
    }

    private void awaitShown() throws Exception {
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ZalleLin.diamondAd.isLoaded();
            }
        });
        // The loaded callback leaves the main thread free: the ad shows a second later.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resumeLoadsShowsTheAdAndStartsTheBridge() throws Exception {
        ZalleLin.onCreate(game);
        ZalleLin.onResume(game);
        awaitShown();
        // The dialog's first content child is its message, here the non-WiFi prompt, so the ad
        // that ZalleLin shows asks first, as in VideoAdTest.
        TextView message = (TextView) ((android.view.ViewGroup) Await.content(
                ShadowDialog.getLatestDialog().getWindow().getDecorView())).getChildAt(0);
        assertEquals("当前为非WiFi网络,\n继续观看会产生流量费用", message.getText().toString());
        Await.received("cmd 100");
        // The load sends cmd 100 and the prompt reports code=B for video 1001. ZalleLin also
        // starts BridgeActivity, which finishes itself as soon as it is set up.
        Await.received("cmd 104", "code=B", "video_id=1001");
        Intent bridge = shadowOf(game).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), bridge.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get().isFinishing());
        ZalleLin.onPause(game);
        ZalleLin.onDestroy(game);
    }

    @Test
    public void aFailedLoadOtherThanNoNetworkLoadsAgain() throws Exception {
        AdServer.ads.setProperty("100", "not json");
        ZalleLin.onCreate(game);
        ZalleLin.onResume(game);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // AdServer.received is a synchronized list, and iterating it must hold its lock.
                // Two cmd 100 lines mean the failed load was followed by another request.
                int requests = 0;
                synchronized (AdServer.received) {
                    for (String line : AdServer.received) {
                        requests += line.startsWith("cmd 100") ? 1 : 0;
                    }
                }
                return requests >= 2;
            }
        });
        // The server is already running, so start only reads ads.properties again, which restores
        // the cmd 100 entry; the next retry then loads and shows the ad.
        AdServer.start(new File("stubs/adserver"));
        awaitShown();
        ZalleLin.onDestroy(game);
    }
}
