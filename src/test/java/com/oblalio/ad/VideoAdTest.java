/*
 * Drives a video ad from MobileAds through load, show and reward, with the Events listener
 * attached in setUp and its reports read as strings such as "loaded" or "failed 3" through
 * events.next(). Each test steers the outcome in one of three ways: it edits AdServer.ads, changes
 * the network type through Await.network, or clicks buttons in the dialogs the ad opens. Requests
 * are checked against the lines the local AdServer records, and ShadowDialog gives the dialog that
 * opened last.
 */
package com.oblalio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.oblalio.ad.ui.DialogForceCloseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

    private Activity activity;
    private VideoAd ad;
    private Events events = new Events();

    @Before
    public void setUp() throws Exception {
        activity = Await.host();
        ad = MobileAds.getVideoAdInstance(activity);
        ad.setListener(events);
    }

    @Test
    public void loadFetchesTheAdFromTheServer() throws Exception {
        // With false, load goes to the ad server, and the check below finds the cmd 100 request it
        // sent.
        Events.load(ad, false);
        assertEquals("loaded", events.next());
        // Each string is matched against AdServer's record lines, which read "cmd N: " followed by
        // the posted form, so cmd 100 must carry this app's package name and the channel 88888888.
        Await.received("cmd 100", "package_name=" + activity.getPackageName(), "\"channel\":\"88888888\"");
        // These values come from the cmd 100 answer that the server builds from ads.properties.
        assertEquals("https://ad.example/media/video.mp4", ad.getAdInfo().getVideoUrl());
        assertEquals("钻石", ad.getAdInfo().getReward().getType());
    }

    @Test
    public void loadFailuresGiveTheirCodes() throws Exception {
        // A cmd 100 answer whose content is not JSON makes the load fail with code 0.
        AdServer.ads.setProperty("100", "not json");
        ad.load(new AdRequest.Builder().build());
        assertEquals("failed 0", events.next());
        // With the entry removed, AdServer answers {"status":-1,"description":"no ad for cmd
        // 100"}, which the ad reports as code 3.
        AdServer.ads.remove("100");
        ad.load(new AdRequest.Builder().build());
        assertEquals("failed 3", events.next());
        // Network type -1 gives code 2, and after these three failures the ad still does not count
        // as loaded.
        Await.network(-1);
        ad.load(new AdRequest.Builder().build());
        assertEquals("failed 2", events.next());
        assertFalse(ad.isLoaded());
    }

    @Test
    public void aTestRequestGivesASampleVideoWithoutTheServer() throws Exception {
        // With true, the video URL comes from one of the hosts i, j or k under data.x, and no cmd
        // 100 line reaches the server.
        Events.load(ad, true);
        assertEquals("loaded", events.next());
        assertTrue(ad.getAdInfo().getVideoUrl().matches("http://[ijk]\\.media-cdn\\.example/data\\.x/.*\\.mp4"));
        assertFalse(AdServer.received.toString().contains("cmd 100"));
    }

    @Test
    public void showOnAMobileNetworkAsksFirstAndContinueShowsTheVideo() throws Exception {
        Events.load(ad, true);
        // With the network left as the test starts, show reports code=B and opens a two-button
        // prompt instead of the video.
        ad.show();
        Await.received("cmd 104", "code=B");
        CommonTwoButtonDialog prompt = (CommonTwoButtonDialog) ShadowDialog.getLatestDialog();
        DialogForceCloseView view = Await.content(prompt.getWindow().getDecorView());
        // The prompt warns that the connection is not WiFi and that watching on costs data; the
        // positive button reads "exit in tears" and the negative one "keep watching".
        assertEquals("当前为非WiFi网络,\n继续观看会产生流量费用", view.getMessage().getText().toString());
        assertEquals("含泪退出", view.getPositiveButton().getText().toString());
        assertEquals("继续观看", view.getNegativeButton().getText().toString());
        // The negative button is the one that continues: it reports code=105, closes the prompt
        // and opens VideoAdDialog.
        view.getNegativeButton().performClick();
        Await.received("cmd 104", "code=105");
        assertFalse(prompt.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoAdDialog);
    }

    @Test
    public void exitFromThePromptOpensTheAdPage() throws Exception {
        Events.load(ad, true);
        ad.show();
        CommonTwoButtonDialog prompt = (CommonTwoButtonDialog) ShadowDialog.getLatestDialog();
        DialogForceCloseView view = Await.content(prompt.getWindow().getDecorView());
        // The positive button leaves the video instead: it reports code=104, closes the prompt and
        // starts WemeAdActivity.
        view.getPositiveButton().performClick();
        Await.received("cmd 104", "code=104");
        assertFalse(prompt.isShowing());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WemeAdActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void showOnWifiOrWithoutANetworkPlaysAtOnce() throws Exception {
        Events.load(ad, false);
        // -1 is the type that made load fail with code 2 in loadFailuresGiveTheirCodes; neither it
        // nor WiFi brings up the non-WiFi prompt.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, -1}) {
            Await.network(type);
            ad.show();
            assertTrue(ShadowDialog.getLatestDialog() instanceof VideoAdDialog);
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void theRewardReachesOnlyTheAdWhoseIdMatches() throws Exception {
        Events.load(ad, true);
        assertEquals("loaded", events.next());
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // A reward broadcast carrying another ad's id must leave the listener silent and the ad
        // still loaded.
        broadcasts.sendBroadcast(new Intent(WemeAdActivity.ACTION_REWARD).putExtra(WemeAdActivity.KEY_ID, "another ad"));
        // LocalBroadcastManager delivers on the main looper, so the looper is idled first;
        // otherwise the empty check could pass before delivery.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.list.isEmpty());
        assertTrue(ad.isLoaded());
        // With the ad's own unique id, the listener hears the 100 钻石 reward, and the ad then no
        // longer counts as loaded.
        broadcasts.sendBroadcast(new Intent(WemeAdActivity.ACTION_REWARD).putExtra(WemeAdActivity.KEY_ID, ad.getAdInfo().getUniqueId()));
        assertEquals("rewarded 钻石 100", events.next());
        assertFalse(ad.isLoaded());
    }
}
