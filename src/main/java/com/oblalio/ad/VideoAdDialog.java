/*
 * Plays a video ad in a full-screen dialog that the back key and outside touches cannot close.
 * onShow streams the video through the cache proxy and shows a loading animation until the player
 * is prepared. After that, a runnable ticks about once a second to update the progress bar, the
 * seconds-left label and the close button, which is enabled only after MIN_DURATION seconds of
 * playback. Completion or a close click opens WemeAdActivity and dismisses the dialog. pause,
 * resume and destroy stop and restart the player and the tick loop, and onStop runs destroy.
 */
package com.oblalio.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.oblalio.ad.http.HttpExecutor;
import com.oblalio.ad.http.HttpUtil;
import com.oblalio.ad.ui.DialogVideoAdView;
import com.oblalio.ad.util.PhoneHelper;
import com.oblalio.ad.util.ResourceUtils;

import java.util.HashMap;

class VideoAdDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
		AdLifecycle {

	/**
	 * Playback position in ms, saved by pause and sought back to by resume.
	 */
	private int progress;
	private AudioManager am;
	private AdListener listener;
	private TextView time, close;
	private VideoAd videoAd;
	/**
	 * Set only by the completion listener; once true, pause no longer saves a position and resume
	 * no longer restarts playback.
	 */
	private boolean complete;
	private VideoView videoContent;
	private ProgressBar progressBar;

	void setListener(AdListener listener) {
		this.listener = listener;
	}

	void setVideoAd(VideoAd videoAd) {
		this.videoAd = videoAd;
	}

	VideoAdDialog(Activity context) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

		WindowManager.LayoutParams attr = getWindow().getAttributes();
		// A dim amount of zero keeps the window behind from being darkened.
		attr.dimAmount = 0;
		getWindow().setAttributes(attr);

		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Because cancelling is off, the dialog closes only through the close button or on
		// completion, and both of those open the landing activity.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnDismissListener(this);
		setOnShowListener(this);

		DialogVideoAdView contentView = new DialogVideoAdView(context);
		loading = contentView.getLoading();
		timeContainer = contentView.getTimeContainer();
		loadingDrawable = new AnimationDrawable();
		loadingDrawable.addFrame(ResourceUtils.fromAssets(context, "weme_ad_image_loading1.png"), 250);
		loadingDrawable.addFrame(ResourceUtils.fromAssets(context, "weme_ad_image_loading2.png"), 250);
		loading.setImageDrawable(loadingDrawable);
		time = contentView.getTime();
		close = contentView.getClose();
		// Stays disabled until setProgress sees at least MIN_DURATION seconds of playback.
		close.setEnabled(false);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String videoId = videoAd.getAdInfo().getVideoId();
				ActionHelper.action(ActionHelper.ACTION_EXIT_VIDEO, videoId);
				WemeAdActivity.openAd(getContext(), videoAd.getAdInfo());
				if (listener != null) {
					// A not-finished status (play_status 2) is reported only when a listener is
					// set and the video is still playing.
					if (videoContent.isPlaying()) {
						reportStatus(false, videoId);
					}
				}
				dismiss();
			}
		});
		setContentView(contentView);

		videoContent = contentView.getVideoContent();
		progressBar = contentView.getProgressBar();
		videoContent.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// The last tick may not have reached the duration, so the bar is filled
				// explicitly.
				progressBar.setProgress(progressBar.getMax());
				complete = true;
				WemeAdActivity.openAd(getContext(), videoAd.getAdInfo());
				dismiss();
			}
		});
		videoContent.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false leaves the error unhandled, so VideoView's default error
				// handling runs.
				return false;
			}
		});
	}

	private static final int MIN_DURATION = 3;
	/**
	 * 3 seconds expressed in ms (3000), compared against the video duration.
	 */
	private static final long MIN_DURATION_MS = MIN_DURATION * 1000;

	private final Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			int pos = setProgress();
			if (videoContent.isPlaying()) {
				// The delay lines the next tick up with the next whole second; for example, pos
				// 2300 waits 700 ms. The loop stops once playback stops, and resume or onPrepared
				// restart it.
				videoContent.postDelayed(mShowProgress, 1000 - (pos % 1000));
			}
		}
	};

	private View timeContainer;
	private ImageView loading;
	private AnimationDrawable loadingDrawable;

	/**
	 * Reads the position and duration in ms, updates the bar, the countdown and the close button,
	 * and returns the position so the tick loop can schedule itself.
	 */
	private int setProgress() {
		if (videoContent == null) return 0;
		int pos = videoContent.getCurrentPosition();
		int duration = videoContent.getDuration();
		int sec = pos / 1000;
		progressBar.setMax(duration);
		if (progressBar != null && duration > 1) {
			progressBar.setProgress(pos);
		}
		// Rounds the remaining time up; for example, duration 15000 and pos 12300 give 2.7, which
		// becomes 3 seconds.
		int i = (int) Math.ceil(
				(duration - pos)/ 1000.00);
		time.setText(String.format("%1$d秒", i));
		// Videos of 3 s or less never show the close button.
		close.setVisibility(duration <= MIN_DURATION_MS ? View.GONE : View.VISIBLE);
		// For example, pos 1500 gives sec 1 and count 2, so the button stays disabled with a
		// 2-second countdown, while pos 3000 or more gives count 0 and enables it.
		int count = Math.max(MIN_DURATION - sec, 0);
		if(count == 0){
			close.setEnabled(true);
			close.setText("关闭");
		}else{
			close.setEnabled(false);
			close.setText(String.format("%1$d秒后可关闭广告", count));
		}
		return pos;
	}

	void showAdVideo() {
		// onShow dereferences videoAd, so the dialog is never shown without one.
		if (videoAd != null) {
			show();
		}
	}

	@Override
	public void pause() {
		if (videoContent != null) {
			// A position is saved only when the player actually paused.
			if (videoContent.isPlaying() && !complete) {
				if (videoContent.canPause()) {
					videoContent.pause();
					progress = videoContent.getCurrentPosition();
				}
			}
			// The tick loop is removed even when nothing was paused.
			videoContent.removeCallbacks(mShowProgress);
		}
	}

	@Override
	public void resume() {
		if (videoContent != null && !complete) {
			// Playback starts first and then seeks back to the position saved by pause.
			videoContent.start();
			videoContent.seekTo(progress);
			videoContent.post(mShowProgress);
		}
	}

	@Override
	public void destroy() {
		if(videoContent != null){
			progressBar.setProgress(0);
			videoContent.stopPlayback();
			videoContent.removeCallbacks(mShowProgress);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any stop of the dialog, including dismiss, tears down playback.
		destroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Undoes the mute applied in onPrepared.
		PhoneHelper.mute(am, false);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (listener != null) {
			listener.onAdOpened();
		}

		// Requires videoAd to be non-null, which showAdVideo ensures.
		final VideoAdInfo info = videoAd.getAdInfo();

		loadingDrawable.start();

		videoContent.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (videoAd != null) {
					ActionHelper.action(ActionHelper.ACTION_VIDEO_BEGIN, videoAd.getAdInfo().getVideoId(), videoAd.getAdInfo().getDownloadUrl());
				}
				if (timeContainer != null) {
					timeContainer.setVisibility(View.VISIBLE);
				}
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
				if (loadingDrawable != null) {
					loadingDrawable.stop();
				}
				PhoneHelper.mute(am, true);
				setProgress();
				if(videoContent != null){
					videoContent.post(mShowProgress);
					// The view's background is cleared half a second after preparation.
					videoContent.postDelayed(new Runnable() {

						@Override
						public void run() {
							videoContent.setBackgroundDrawable(null);
						}
					}, 500);
				}
			}
		});

		// Playing through the proxy URL lets bytes fetched earlier by VideoCacheHelper.preCache be
		// reused.
		String videoUrl = VideoCacheHelper.getCache(getContext()).getProxyUrl(info.getVideoUrl());
		videoContent.setVideoPath(videoUrl);
		videoContent.start();
	}

	/**
	 * Posts the status report to the statistics executor so the caller does not block. play_status
	 * is 3 when finish is true and 2 otherwise, and send failures are only printed.
	 */
	static void reportStatus(final boolean finish, final String videoId) {
		ThreadPools.getStatisticExecutors().execute(new Runnable() {

			@Override
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("package_name", MobileAds.getDeviceInfo().packageName);
				params.put("did", MobileAds.getDeviceInfo().did);
				params.put("device_info", MobileAds.getDeviceInfo().toJSON().toString());
				params.put("video_id", videoId);
				params.put("play_status", finish?3:2);
				try {
					HttpExecutor.sPost(HttpUtil.REPORT_VIDEO_STATUS, params, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
