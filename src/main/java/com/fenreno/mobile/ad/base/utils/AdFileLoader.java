/*
 * Downloads an ad file from a URL into the temporary directory and decodes saved images. download
 * reports its outcome in a map instead of throwing, and closes both streams whatever happens.
 */
package com.fenreno.mobile.ad.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenreno.mobile.ad.base.internal.service.AdError;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches ad files into the temporary directory, which is the app's cache directory on Android.
 */
public class AdFileLoader {
	private static final String TAG = AdFileLoader.class.getSimpleName();

	/**
	 * Gives "file" with the downloaded file, or "error" with the AdError that stopped it.
	 */
	public static Map<String, Object> download(String url) {
		Map<String, Object> result = new HashMap<String, Object>();
		// The name comes from the URL's hash, so downloading the same URL again overwrites the
		// same file.
		File file = new File(System.getProperty("java.io.tmpdir"), "ad_" + Integer.toHexString(url.hashCode()));
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new URL(url).openStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8 * 1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// This is put only after the whole stream is copied, so a result holds either file or
			// error, never both.
			result.put("file", file);
		} catch (MalformedURLException e) {
			Logger.e("%s->download->%s:%s", TAG, url, e.getMessage());
			result.put("error", AdError.ERROR_CODE_INVALID_URL);
		} catch (IOException e) {
			// Any other failure, while connecting, opening the file or copying, maps to
			// DOWNLOAD_FAILED.
			Logger.e("%s->download->%s:%s", TAG, url, e.getMessage());
			result.put("error", AdError.ERROR_CODE_DOWNLOAD_FAILED);
		} finally {
			close(in);
			close(out);
		}
		return result;
	}

	/**
	 * BitmapFactory gives null when the file is missing or cannot be decoded as an image.
	 */
	public static Bitmap decodeBitmap(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Logger.e("%s->close->exception:%s", TAG, e.getMessage());
			}
		}
	}
}
