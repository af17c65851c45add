/*
 * Reports user actions to the server as fire-and-forget statistics. Each call builds a map on a
 * statistics pool thread and posts it to the action endpoint. The map holds the device id, package
 * name, optional video id, action code, url and the serialized device info. Callers pass one of
 * the code constants below, nothing is returned, and failures are only printed.
 */
package com.oblalio.ad;

import android.text.TextUtils;

import com.oblalio.ad.http.HttpExecutor;
import com.oblalio.ad.http.HttpUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

final class ActionHelper {

    /**
     * Codes are sent unchanged as the "code" field of the posted map.
     */
    static final String ACTION_VIDEO_BEGIN = "100";
    static final String ACTION_AD_DOWNLOAD = "201";
    static final String ACTION_AD_CLOSE = "202";
    static final String ACTION_INVOKE = "B";
    static final String ACTION_EXIT_VIDEO = "101";
    static final String ACTION_EXIT_VIDEO_STOP = "102";
    static final String ACTION_EXIT_VIDEO_CONTINUE = "103";
    static final String ACTION_NETWORK_REMINDER_EXIT = "104";
    static final String ACTION_NETWORK_REMINDER_VIDEO = "105";
    static final String ACTION_EXIT = "301";
    static final String ACTION_EXIT_CLOSE_AD = "302";
    static final String ACTION_EXIT_AD = "303";

    private ActionHelper() {
    }

    /**
     * Same as the three-argument form with a null url, so the "url" key is still put, mapped to
     * null.
     */
    public static void action(final String action, final String videoId) {
        action(action, videoId, null);
    }

    public static void action(final String action, final String videoId, final String url) {
        ThreadPools.getStatisticExecutors().execute(new Runnable() {
            @Override
            public void run() {
                // The map is built inside the task, so device info is read when the task runs, not
                // when action is called.
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("did", MobileAds.getDeviceInfo().did);
                data.put("package_name", MobileAds.getDeviceInfo().packageName);
                // A null or empty video id leaves the key out entirely, unlike url, which is
                // always put even when null.
                if (!TextUtils.isEmpty(videoId)) {
                    data.put("video_id", videoId);
                }
                data.put("code", action);
                data.put("url", url);
                data.put("device_info", MobileAds.getDeviceInfo().toJSON().toString());
                // Each checked failure from the post is caught and printed, so a failed report is
                // dropped without retry and never reaches the caller.
                try {
                    HttpExecutor.sPost(HttpUtil.ACTION, data, false);
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
