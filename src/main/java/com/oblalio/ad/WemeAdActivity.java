/*
 * Landing screen opened after a video ad through openAd, which passes the image URL, download URL,
 * unique id and video id as extras. After layout it loads an image URL chosen for the view's size.
 * Download enqueues the file with DownloadManager, reports a finished status and finishes; close
 * records an action and finishes. onDestroy broadcasts ACTION_REWARD locally with the ad's unique
 * id.
 */
package com.oblalio.ad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.ad.ui.ActivityAdView;
import com.oblalio.ad.util.Hlog;
import com.oblalio.ad.util.PhoneHelper;

public class WemeAdActivity extends Activity {

	private static final String KEY_URL = "com.oblalio.ad.WemeAdActivity.KEY_URL";
	private static final String KEY_IMAGE = "com.oblalio.ad.WemeAdActivity.KEY_IMAGE";
	/**
	 * Package-visible so receivers of ACTION_REWARD can read the ad's unique id.
	 */
	static final String KEY_ID = "com.oblalio.ad.WemeAdActivity.KEY_ID";
	private static final String KEY_VIDEO_ID = "com.oblalio.ad.WemeAdActivity.KEY_VIDEO_ID";
	private String imageUrl, downloadUrl, uniqueId;
	private View downloadButton, close;
	private ImageView image;
	private DisplayImageOptions options;
	private String videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityAdView content = new ActivityAdView(this);
		setContentView(content);
		Bundle extras = getIntent().getExtras();
		// Without extras all four fields stay null, so the image load and the download are
		// skipped.
		if (extras != null) {
			imageUrl = extras.getString(KEY_IMAGE);
			downloadUrl = extras.getString(KEY_URL);
			uniqueId = extras.getString(KEY_ID);
			videoId = extras.getString(KEY_VIDEO_ID);
		}
		options = PhoneHelper.defaultImageOptionsBuilder().build();
		image = content.getImage();
		close = content.getClose();
		downloadButton = content.getDownloadButton();
		if (!TextUtils.isEmpty(imageUrl)) {
			// 这个时候图片还没显示控件应该还是0 所以要判断一下高宽
			image.post(new Runnable() {

				@Override
				public void run() {
					// The image URL is picked from the view's measured width and height.
					String newImgUrl = PhoneHelper.getSuitableImgUrl(imageUrl, image.getWidth(), image.getHeight(), 1);
					Hlog.i(image.getWidth() + "," + image.getHeight() + ",url # " + newImgUrl);
					ImageLoader.getInstance().displayImage(newImgUrl, image, options);
				}
			});
		}

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(downloadUrl)) {
					ActionHelper.action(ActionHelper.ACTION_AD_DOWNLOAD, videoId, downloadUrl);
					// 下载通知栏。
					DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
					DownloadManager.Request dmr = new DownloadManager.Request(Uri.parse(downloadUrl));
					// Notification visibility exists only from Honeycomb on.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						dmr.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
					}
					dmr.setVisibleInDownloadsUi(true);
					// Saves into the app's external Downloads directory, using the host package
					// name as the file name.
					dmr.setDestinationInExternalFilesDir(getApplicationContext(), Environment.DIRECTORY_DOWNLOADS,
							MobileAds.getDeviceInfo().packageName);
					dm.enqueue(dmr);// 开始下载，返回下载的序列号

					Toast.makeText(getApplication(), "开始下载……", Toast.LENGTH_SHORT).show();

					// Passing true reports play_status 3.
					VideoAdDialog.reportStatus(true, videoId);
				}
				// The activity finishes even when there is no download URL.
				finish();
			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionHelper.action(ActionHelper.ACTION_AD_CLOSE, null);
				finish();
			}
		});

	}

	static final String ACTION_REWARD = "com.oblalio.ad.WemeAdActivity.ACTION_REWARD";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent ret = new Intent(ACTION_REWARD);
		ret.putExtra(KEY_ID, uniqueId);
		// Sent on every destroy, whether after download, close or any other finish, so the
		// broadcast does not depend on which button was used.
		LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(ret);
	}

	static void openAd(Context context, VideoAdInfo adInfo) {
		// A null ad info starts nothing.
		if (adInfo != null) {
			Intent intent = new Intent(context, WemeAdActivity.class);
			if (!(context instanceof Activity)) {
				// Starting an activity from a context that is not an Activity requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra(KEY_IMAGE, adInfo.getImageUrl());
			intent.putExtra(KEY_URL, adInfo.getDownloadUrl());
			intent.putExtra(KEY_ID, adInfo.getUniqueId());
			intent.putExtra(KEY_VIDEO_ID, adInfo.getVideoId());
			context.startActivity(intent);
		}
	}
}
