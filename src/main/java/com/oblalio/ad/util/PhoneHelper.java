/*
 * Small device helpers for the ad code: toasts, muting the music stream, MD5 hex digests,
 * rewriting image URLs into sized variants, an image cache path on external storage, default image
 * loader options and a connectivity check. The methods are static and share no mutable state. root
 * feeds getImageCacheDir, and the short overload of getSuitableImgUrl passes way 0 to the long
 * one.
 */
package com.oblalio.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class PhoneHelper {
	private static final String ROOT = "WemeMobileAds";
	private static final String IMAGE = "imageCache";
	public static void showTips(Context mContext, String tips) {
		if (null != mContext) {
			// A null context shows nothing; otherwise the application context is used instead of
			// the one passed in.
			Toast.makeText(mContext.getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
		}
	}


	public static void handleHttpError(Context mContext, Exception e) {
		// The exception is never read, so every failure shows the same fixed message.
		showTips(mContext, "网络不给力");
	}
	
    /**
     * setStreamMute is deprecated, hence the suppression; only STREAM_MUSIC is affected.
     */
    @SuppressWarnings("deprecation")
    public static void mute(AudioManager am, boolean mute) {
        am.setStreamMute(AudioManager.STREAM_MUSIC, mute);
    }

	public static String getPackageName(Context mContext) {
		return mContext.getPackageName();
	}


	public static String md5(String source) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(source.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// Pads single-digit bytes so every byte gives two hex chars: 0x0A gives "a" and is
			// written as "0a". The result is 32 lowercase hex chars.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.toString();

	}

	public static String getSuitableImgUrl(String url, int width, int height) {
		return getSuitableImgUrl(url, width, height, 0);
	}

	public static String getSuitableImgUrl(String url, int width, int height, int way) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		try {
			StringBuffer sb = new StringBuffer();
			int startindex = url.indexOf("data.x");
			if (startindex >= 0) {

				String endWith = url.substring(0, url.indexOf("data.x"));

				// The +7 skips "data.x/", and the slashes between it and the file name become
				// underscores, so "a/b" becomes "a_b".
				String id = url.substring(url.indexOf("data.x") + 7, url.lastIndexOf("/")).replace('/', '_');

				String imgName = url.substring(url.lastIndexOf("/") + 1);

				JSONObject jsonObject = new JSONObject();
				if (way != 3) {
				jsonObject.put("project", "duoduo");
				}
				// The height is carried only inside the JSON; the path itself holds just the
				// width.
				jsonObject.put("width", width);
				jsonObject.put("height", height);
				// Way 3 drops the project and way keys and appends the raw JSON text instead of
				// its Base64 form.
				if (way != 3) {
				jsonObject.put("way", way);
				url = sb.append(endWith).append("pic.x/").append(id).append("/").append(imgName).append("/").append(width).append("/").append(Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP))
						.append("/").toString();
				} else{
					url = sb.append(endWith).append("pic.x/").append(id).append("/").append(imgName).append("/").append(width).append("/").append(jsonObject.toString())
					.append("/").toString();
				}
			}
		} catch (Exception e) {
			// url is reassigned only by the final append, so if any step throws, the original URL
			// is returned.
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Builds <external storage>/WemeMobileAds/<package name> without creating any directory;
	 * getImageCacheDir adds imageCache below it.
	 */
	private static File root(Context ctx) {
		File sdRoot = Environment.getExternalStorageDirectory();
		File root = new File(sdRoot, ROOT);
		return new File(root, getPackageName(ctx));
	}

	public static File getImageCacheDir(Context ctx) {
		return new File(root(ctx), IMAGE);
	}

	public static DisplayImageOptions.Builder defaultImageOptionsBuilder() {
		// Caches in memory and on disk, follows EXIF orientation and decodes as RGB_565, two bytes
		// per pixel with no alpha. Callers get the builder so they can add options before build().
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE_SAFE);
	}

	public static boolean networkEnabled(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which counts as disabled.
		return activeNetInfo != null && activeNetInfo.isConnected();
	}

}
