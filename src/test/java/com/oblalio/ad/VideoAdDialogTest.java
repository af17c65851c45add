/*
 * Tests the dialog that plays a loaded VideoAd. Setup loads on Wi-Fi, shows the ad and takes the
 * dialog's content view and its VideoView shadow, so each case starts with the video about to
 * play. The cases check the countdown and close button, the commands AdServer receives, muting
 * while playing, the ad page opened on close or completion, and that the host's pause, resume and
 * destroy reach the video.
 */
package com.oblalio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.oblalio.ad.ui.DialogVideoAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class VideoAdDialogTest {

    private Activity activity;
    private VideoAd ad;
    private Events events = new Events();
    private VideoAdDialog dialog;
    private DialogVideoAdView view;
    private ShadowVideoView video;

    @Before
    public void setUp() throws Exception {
        activity = Await.host();
        Await.network(ConnectivityManager.TYPE_WIFI);
        ad = MobileAds.getVideoAdInstance(activity);
        ad.setListener(events);
        Events.load(ad, false);
        assertEquals("loaded", events.next());
        ad.show();
        // The looper is drained so work posted by show has run before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        dialog = (VideoAdDialog) ShadowDialog.getLatestDialog();
        view = Await.content(dialog.getWindow().getDecorView());
        video = shadowOf(view.getVideoContent());
    }

    /**
     * Robolectric's VideoView never prepares by itself. The test sets a duration and calls the
     * prepared listener directly, as a player would once the video is ready.
     */
    private void play(int durationMs) {
        video.setDuration(durationMs);
        video.getOnPreparedListener().onPrepared(null);
    }

    private void assertAdPageOpened() {
        assertFalse(dialog.isShowing());
        assertEquals(WemeAdActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playsThroughTheCacheProxyCountsDownAndClosesToTheAdPage() throws Exception {
        assertEquals("opened", events.next());
        // The video path is the cache proxy's URL for the ad video, not the remote URL itself.
        assertEquals(VideoCacheHelper.getCache(activity).getProxyUrl("https://ad.example/media/video.mp4"), video.getVideoPath());
        assertTrue(((AnimationDrawable) view.getLoading().getDrawable()).isRunning());
        play(10000);
        Await.received("cmd 104", "code=100", "video_id=1001");
        assertEquals(View.GONE, view.getLoading().getVisibility());
        assertEquals(View.VISIBLE, view.getTimeContainer().getVisibility());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // A 10000 ms video shows 10 seconds left, and the close button stays disabled for the
        // first 3 seconds.
        assertEquals("10秒", view.getTime().getText().toString());
        assertEquals("3秒后可关闭广告", view.getClose().getText().toString());
        assertFalse(view.getClose().isEnabled());

        // After seeking to 3000 ms and one idled second, the countdown reads 10000 − 3000 = 7
        // seconds and the close label has changed.
        view.getVideoContent().seekTo(3000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("7秒", view.getTime().getText().toString());
        assertEquals("关闭", view.getClose().getText().toString());
        // Closing sends command 104 with code 101 and command 101 with play status 2. It dismisses
        // the dialog and opens the ad page, and music is unmuted once the looper drains.
        view.getClose().performClick();
        Await.received("cmd 104", "code=101", "video_id=1001");
        Await.received("cmd 101", "play_status=2", "video_id=1001");
        assertAdPageOpened();
        ShadowLooper.idleMainLooper();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aVideoOfThreeSecondsOrLessHasNoClose() {
        // At exactly 3000 ms the close button is GONE, so the three-second limit is inclusive.
        play(3000);
        assertEquals(View.GONE, view.getClose().getVisibility());
    }

    @Test
    public void completionOpensTheAdPage() {
        play(10000);
        video.getOnCompletionListener().onCompletion(null);
        assertAdPageOpened();
    }

    @Test
    public void theHostsPauseResumeAndDestroyReachTheVideo() {
        play(10000);
        ad.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        ad.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        ad.destroy();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        // Destroy also stops the ad from counting as loaded.
        assertFalse(ad.isLoaded());
    }
}
