package com.oblalio.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.oblalio.ad.imageloader.cache.memory.impl.WeakMemoryCache;
import com.oblalio.ad.util.PhoneHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the SDK. initialize must run before any other call, since the device info and the
 * image loader are set up there.
 */
public class MobileAds {

    private static DeviceInfo deviceInfo;

    public static void initialize(Context context) {
        deviceInfo = new DeviceInfo(context);
        // The loader keeps the first configuration; later calls only log a warning.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new WeakMemoryCache())
                .diskCache(new UnlimitedDiskCache(PhoneHelper.getImageCacheDir(context), context.getCacheDir()))
                .defaultDisplayImageOptions(PhoneHelper.defaultImageOptionsBuilder().build())
                .build());
    }

    public static VideoAd getVideoAdInstance(Activity activity) {
        return new VideoAd(activity);
    }

    /**
     * Shows the exit dialog with its image ad; the listener hears which way the user left it.
     */
    public static void showExitDialog(Activity activity, OnExitDialogListener listener) {
        new WemeAdExitDialog(activity).setListener(listener).show();
    }

    static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    static class DeviceInfo {

        final String did;
        final String packageName;

        private DeviceInfo(Context context) {
            did = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            packageName = PhoneHelper.getPackageName(context);
        }

        JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("did", did);
                json.put("package_name", packageName);
                json.put("model", Build.MODEL);
                json.put("os_version", Build.VERSION.RELEASE);
                json.put("sdk_version", AppDefine.APP_VERSION_NAME);
                json.put("channel", AppDefine.CHANNEL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
