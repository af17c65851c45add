/*
 * Tests the full-screen self ad controller. A load with an image URL reports loaded, and show
 * reports opened and starts SelfFullActivity. A tap there reports left and opens the click URL.
 * Loads without an image, or with a missing file, report their errors.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.oblalio.ad.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SelfFullAdControllerTest {

	private SelfFullAdController controller;
	/**
	 * JUnit makes a new instance for each test, so every test starts with an empty Recorder.
	 */
	private Recorder recorder = new Recorder();

	@Before
	public void setUp() throws Exception {
		Activity host = Await.host();
		controller = new SelfFullAdController(host);
		controller.setClickUrl("https://ad.example/");
		controller.setAdListener(recorder);
	}

	@Test
	public void loadsAndShowsTheAdFullScreen() throws Exception {
		controller.setImageUrl("https://ad.example/media/ad.png");
		controller.load();
		assertEquals("loaded", recorder.next());
		assertTrue(controller.isLoaded());
		controller.show();
		assertEquals("opened", recorder.next());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SelfFullActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent is used to build the real SelfFullActivity, so the activity reads
		// exactly the extras that show put in it.
		Activity full = Robolectric.buildActivity(SelfFullActivity.class, intent).setup().get();
		ImageView image = Await.content(full.getWindow().getDecorView());
		assertNotNull(image.getDrawable());
		image.performClick();
		assertEquals("left", recorder.next());
		assertEquals("https://ad.example/", shadowOf(full).getNextStartedActivity().getDataString());
	}

	@Test
	public void loadsOnceAndReportsFailures() throws Exception {
		// No image URL has been set yet, so this first load reports no fill.
		controller.load();
		assertEquals("ERROR_CODE_NO_FILL: No ad to show", recorder.next());
		controller.setImageUrl("https://ad.example/media/missing.png");
		controller.load();
		assertEquals("ERROR_CODE_DOWNLOAD_FAILED: The ad file could not be downloaded", recorder.next());
		controller.setImageUrl("https://ad.example/media/ad.png");
		// After two failures, a load with a good URL gives no callback. The empty list after a
		// half-second wait and a drained looper shows it.
		controller.load();
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertTrue(recorder.heard.isEmpty());
	}
}
