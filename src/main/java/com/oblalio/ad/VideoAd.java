/*
 * Drives one rewarded video ad for an activity. Load builds the ad info on a background pool, and
 * isLoaded asks the builder whether it is ready. Show reports an invoke action, then plays the
 * video in a VideoAdDialog, first asking through a two-button dialog on a non-Wi-Fi network. A
 * local broadcast receiver grants the reward when a broadcast's id matches the current ad: it
 * clears the ad and calls onRewarded. Load does nothing while adInfo is set. Destroy releases the
 * dialog and unregisters the receiver.
 */
package com.oblalio.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.oblalio.ad.util.PhoneHelper;

import java.lang.ref.WeakReference;

public class VideoAd implements AdLifecycle {

    private AdInfoBuilder adInfoBuilder;
    private VideoAdInfo adInfo;
    private RewardItem rewardItem;
    private Context context;

    private VideoAdDialog dialog;

    private AdListener listener;

    VideoAd(Activity activity) {
        // The application context is kept for long-lived use. The activity is held weakly and is
        // only needed to show dialogs.
        this.context = activity.getApplicationContext();
        this.ref = new WeakReference<Activity>(activity);
        rewardReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Broadcasts without an id are ignored. Only an id matching the current ad's
                // unique id grants the reward, so broadcasts for an earlier or another ad are
                // dropped.
                String uniqueId = intent.getStringExtra(WemeAdActivity.KEY_ID);
                if (TextUtils.isEmpty(uniqueId)) {
                    return;
                }
                if (WemeAdActivity.ACTION_REWARD.equals(action)) {
                    if (listener != null &&adInfo!=null&& uniqueId.equals(adInfo.getUniqueId())) {
                        // Clear runs before onRewarded, so the listener can start a new load from
                        // inside the callback. The reward item sits in its own field and survives
                        // clear.
                        clear();
                        listener.onRewarded(rewardItem);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(WemeAdActivity.ACTION_REWARD);
        LocalBroadcastManager.getInstance(activity).registerReceiver(rewardReceiver, filter);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load(final AdRequest request) {
        // Resets the cancel flag set by clear so a new build can run.
        cancel = false;
        // 只支持单个广告位
        if (adInfo == null) {
            if (request.isTest()) {
                adInfoBuilder = TestVideoAdInfoBuilder.getInstance(context);
            } else {
                adInfoBuilder = VideoAdInfoBuilder.getInstance(context);
            }
            ThreadPools.getAdInfoBuilderExecutors().execute(new Runnable() {
                @Override
                public void run() {
                    // A clear between scheduling and running stops the build here.
                    if (cancel) {
                        return;
                    }
                    // Build runs on the pool thread; onAdLoaded reaches the listener through the
                    // builder, not from here.
                    adInfo = adInfoBuilder.build(request, listener);
                    if (adInfo != null) {
                        rewardItem = adInfo.getReward();
                    }
                }
            });
        }
    }

    public boolean isLoaded() {
        // Returns false before the first load, because the builder is unset, and after destroy,
        // which nulls it.
        return adInfoBuilder != null && adInfoBuilder.isLoaded(adInfo);
    }

    public void show() {
        if (!isLoaded()) {
            return;
        }
        // The invoke action is reported before the network check, so it is sent even if the viewer
        // then exits from the prompt.
        ActionHelper.action(ActionHelper.ACTION_INVOKE, adInfo.getVideoId(), adInfo.getDownloadUrl());
        // If the activity has been collected, nothing is shown.
        if (ref.get() != null) {
            if (adInfoBuilder.wifiEnabled()) {
                showVideo();
            } else {
                // With a non-Wi-Fi builder, the viewer is prompted only when networkEnabled
                // reports true; otherwise the video plays directly.
                if (PhoneHelper.networkEnabled(context)) {
                    final CommonTwoButtonDialog normalDialog = new CommonTwoButtonDialog(ref.get())
                            .positiveButton("含泪退出").negativeButton("继续观看")
                            .setMessage("当前为非WiFi网络,\n继续观看会产生流量费用");
                    normalDialog.setListener(new OnExitDialogListener() {
                        @Override
                        public void onExitDialogDismiss() {
                            // The negative button continues: it reports the choice, plays the
                            // video, then closes the prompt.
                            ActionHelper.action(ActionHelper.ACTION_NETWORK_REMINDER_VIDEO, null);
                            showVideo();
                            normalDialog.dismiss();
                        }

                        @Override
                        public void onExitDialogConfirm() {
                            // The positive button skips the video and opens the ad through
                            // WemeAdActivity instead.
                            ActionHelper.action(ActionHelper.ACTION_NETWORK_REMINDER_EXIT, null);
                            normalDialog.dismiss();
                            WemeAdActivity.openAd(context, adInfo);
                        }
                    });
                    normalDialog.show();
                } else {
                    showVideo();
                }
            }
        }
    }

    private void showVideo() {
        // Each call creates a new dialog and replaces the field that pause, resume and destroy
        // forward to.
        dialog = new VideoAdDialog(ref.get());
        dialog.setVideoAd(this);
        dialog.setListener(listener);
        dialog.showAdVideo();
    }

    private BroadcastReceiver rewardReceiver;

    private boolean cancel;

    void clear() {
        cancel = true;
        // Dropping adInfo lets the next load build a new ad; the builder is kept.
        adInfo = null;
    }

    VideoAdInfo getAdInfo() {
        return adInfo;
    }

    private WeakReference<Activity> ref = null;

    @Override
    public void pause() {
        if (dialog != null) {
            dialog.pause();
        }
    }

    @Override
    public void resume() {
        if (dialog != null) {
            dialog.resume();
        }
    }

    @Override
    public void destroy() {
        // After destroy, the builder is null, so isLoaded returns false and show does nothing.
        if (dialog != null) {
            dialog.destroy();
            dialog.dismiss();
        }
        this.adInfoBuilder = null;
        // LocalBroadcastManager.getInstance returns one instance per application, so this removes
        // the receiver that was registered through the activity.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(rewardReceiver);
    }

}
