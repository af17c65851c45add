/*
 * Exercises WemeAdActivity, the page that openAd starts for a loaded video ad. setUp loads an ad
 * from the server and turns the intent that openAd starts into a running activity, then takes its
 * ActivityAdView. One test waits for the page's image, taps download and follows the download
 * request, the reports, the finish and the reward read after the activity is destroyed. The other
 * test taps close.
 */
package com.oblalio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

import com.oblalio.ad.ui.ActivityAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WemeAdActivityTest {

    private VideoAd ad;
    private Events events = new Events();
    private ActivityController<WemeAdActivity> page;
    private ActivityAdView view;

    @Before
    public void setUp() throws Exception {
        Activity host = Await.host();
        ad = MobileAds.getVideoAdInstance(host);
        ad.setListener(events);
        Events.load(ad, false);
        assertEquals("loaded", events.next());
        WemeAdActivity.openAd(host, ad.getAdInfo());
        // openAd only starts an intent; buildActivity with that intent and setup() then creates,
        // starts and resumes the page.
        page = Robolectric.buildActivity(WemeAdActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        view = Await.content(page.get().getWindow().getDecorView());
    }

    @Test
    public void showsTheImageDownloadsAndRewardsWhenItGoes() throws Exception {
        // The image is not set at once, so the test polls for its drawable before tapping.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getImage().getDrawable() != null;
            }
        });
        view.getDownloadButton().performClick();
        DownloadManager downloads = (DownloadManager) page.get().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Robolectric keeps the id of the last enqueued request in the static queueCounter field,
        // which is read here by reflection to fetch that request; its URI must be ad.png.
        assertEquals("https://ad.example/media/ad.png", shadowOf(shadowOf(downloads).getRequest(
                ReflectionHelpers.<Long>getStaticField(ShadowDownloadManager.class, "queueCounter"))).getUri().toString());
        // The toast reads "Starting download…".
        assertEquals("开始下载……", ShadowToast.getTextOfLatestToast());
        // The tap also reports code=201 and play status 3 for video 1001, and then the page
        // finishes.
        Await.received("cmd 104", "code=201", "video_id=1001");
        Await.received("cmd 101", "play_status=3", "video_id=1001");
        assertTrue(page.get().isFinishing());
        // The reward is read only after the page has been driven through pause, stop and destroy.
        page.pause().stop().destroy();
        assertEquals("rewarded 钻石 100", events.next());
    }

    @Test
    public void closeReportsAndFinishes() throws Exception {
        view.getClose().performClick();
        Await.received("cmd 104", "code=202");
        assertTrue(page.get().isFinishing());
    }
}
