/*
 * Drives a SelfAdView banner against AdServer. Each case places the view in a frame of a given
 * pixel width, makes its window visible and waits for the listener's next callback through
 * Recorder. One case follows a successful load, a tap that opens the ad URL, and a later failed
 * load that hides the image. The other walks the reasons an ad is not shown and checks that a
 * banner hidden right away reports nothing.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblalio.ad.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SelfAdViewTest {

	private Activity activity;
	private Recorder recorder;

	@Before
	public void setUp() throws Exception {
		activity = Await.host();
	}

	/**
	 * Makes a new Recorder each time, so a case hears only its newest banner. frameWidth is in
	 * pixels, and the frame is always 400 px high.
	 */
	private SelfAdView banner(SelfAdSize size, String imageUrl, int frameWidth) {
		recorder = new Recorder();
		SelfAdView view = new SelfAdView(activity);
		view.setAdSize(size);
		view.setImageUrl(imageUrl);
		view.setAdUrl("https://ad.example/");
		view.setAdListener(recorder);
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(view, new FrameLayout.LayoutParams(frameWidth, 400));
		activity.setContentView(frame);
		// A device's window manager tells the views their window is visible; Robolectric does not.
		frame.dispatchWindowVisibilityChanged(View.VISIBLE);
		return view;
	}

	@Test
	public void showsTheDownloadedImageAndOpensTheAdOnATap() throws Exception {
		SelfAdView view = banner(new SelfAdSize(100, 50), "https://ad.example/media/ad.png", FrameLayout.LayoutParams.MATCH_PARENT);
		assertEquals("loaded", recorder.next());
		// The banner shows its ad in its first child.
		ImageView image = (ImageView) view.getChildAt(0);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotNull(image.getDrawable());
		image.performClick();
		assertEquals("left", recorder.next());
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://ad.example/", opened.getDataString());
		// A later load that fails hides the shown ad again.
		view.setImageUrl("https://ad.example/media/missing.png");
		// Visibility is dispatched again, as at setup, so the view loads with the new URL.
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		assertEquals("ERROR_CODE_DOWNLOAD_FAILED: The ad file could not be downloaded", recorder.next());
		assertEquals(View.INVISIBLE, image.getVisibility());
	}

	@Test
	public void reportsWhatKeepsTheAdFromShowing() throws Exception {
		banner(null, "https://ad.example/media/ad.png", FrameLayout.LayoutParams.MATCH_PARENT);
		assertEquals("ERROR_CODE_NO_SIZE: No ad size was set", recorder.next());
		// A 10 px frame is narrower than a 100 dp ad at any density of at least 0.1.
		banner(new SelfAdSize(100, 50), "https://ad.example/media/ad.png", 10);
		assertEquals("ERROR_CODE_NO_SPACE: The view is too small for the ad", recorder.next());
		// An empty image URL counts as no fill, not as an invalid URL.
		banner(new SelfAdSize(100, 50), "", FrameLayout.LayoutParams.MATCH_PARENT);
		assertEquals("ERROR_CODE_NO_FILL: No ad to show", recorder.next());
		banner(new SelfAdSize(100, 50), "https://ad.example/media/missing.png", FrameLayout.LayoutParams.MATCH_PARENT);
		assertEquals("ERROR_CODE_DOWNLOAD_FAILED: The ad file could not be downloaded", recorder.next());
		// Making the window GONE straight after setup must leave this banner silent. The
		// half-second sleep lets background work finish, and idling the looper delivers anything
		// it posted.
		banner(new SelfAdSize(100, 50), "https://ad.example/media/ad.png", FrameLayout.LayoutParams.MATCH_PARENT)
				.dispatchWindowVisibilityChanged(View.GONE);
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertTrue(recorder.heard.isEmpty());
	}
}
