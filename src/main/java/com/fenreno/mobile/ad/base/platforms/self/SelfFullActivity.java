/*
 * Full-screen activity for a self ad. It reads the downloaded image file and the click URL from
 * its intent and shows the image fitted and centred over a background drawable. A tap hands the
 * URL to whatever app handles ACTION_VIEW and reports onAdLeftApplication.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenreno.mobile.ad.base.R;
import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.utils.AdFileLoader;

import java.io.File;

/**
 * Shows the downloaded image of the "pic" extra full screen; a tap opens the "url" extra.
 */
public class SelfFullActivity extends Activity {
	/**
	 * Static because a listener cannot travel in the intent. It must be set before the activity
	 * starts, and every instance reports to the same listener.
	 */
	private static AdListener adListener;

	public static void setAdListener(AdListener listener) {
		adListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final File pic = (File) getIntent().getSerializableExtra("pic");
		final String url = getIntent().getStringExtra("url");

		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundResource(R.drawable.bg_self_full);
		imageView.setImageBitmap(AdFileLoader.decodeBitmap(pic));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null or empty url makes the tap do nothing and report nothing.
				if (url != null && !url.isEmpty()) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					if (adListener != null) {
						adListener.onAdLeftApplication();
					}
				}
			}
		});
		setContentView(imageView);
	}
}
