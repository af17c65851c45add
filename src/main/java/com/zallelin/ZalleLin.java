/*
 * Drives one rewarded video ad through the host activity's lifecycle using static state. onCreate
 * initializes MobileAds, builds the request with a fixed reward and gets the ad for the activity;
 * onResume must follow it, since it installs the listener and starts a load. When a load succeeds
 * the ad is shown one second later, at most once per process, and BridgeActivity is started;
 * failures other than code 2 trigger another load. Events go to UMGameAgent, and messages reach
 * the log only when DEBUG is on.
 */
package com.zallelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.BridgeActivity;
import com.umeng.analytics.game.UMGameAgent;
import com.oblalio.ad.AdListener;
import com.oblalio.ad.AdRequest;
import com.oblalio.ad.MobileAds;
import com.oblalio.ad.RewardItem;
import com.oblalio.ad.VideoAd;

//此处替换成你要调用的类名
public class ZalleLin {
	private static final String LOGTAG = "adsLog";
	private static final boolean DEBUG = false;
	/**
	 * Set when the ad is shown or opened and never reset, so later loads in the same process do
	 * not show it again.
	 */
	static boolean isShowed = false;
	static VideoAd diamondAd;
	static AdRequest diamondRequest;

	//创建了广告请求
	public static void onCreate(Context context) {
		MobileAds.initialize(context);
		diamondRequest = new AdRequest.Builder()
			// 广告奖励
				.reward(new RewardItem() {

					public String getType() {
						return "钻石";

					}


					public int getAmout() {
						return 100;
					}

				}).test(false).build();

		// The context must be an Activity, or this cast throws ClassCastException.
		diamondAd = MobileAds.getVideoAdInstance((Activity) context);



	}

	public static void onResume(final Context context) {

		diamondAd.resume();
		// The listener is replaced on every resume and installed before load, so the load below
		// reports to it.
		diamondAd.setListener(new AdListener() {


			public void onAdLoaded() {
				showMessage("广告加载成功");

				// Shows one second later, without holding up the main thread meanwhile.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					public void run() {
						if (isShowed) {
							return;
						}
						// If the ad is no longer loaded after the delay, nothing happens and
						// isShowed stays false.
						if (diamondAd.isLoaded()) {
							isShowed = true;
							diamondAd.show();
							showMessage("开始显示广告");
							context.startActivity(new Intent(context,BridgeActivity.class));
						}
					}
				}, 1000L);
			}


			public void onAdFailedToLoad(int errorCode) {
				// Every failure code except 2 starts an immediate new load with the same request,
				// so this repeats as long as loads keep failing that way.
				if(errorCode != 2){
					diamondAd.load(diamondRequest);
				}
				showMessage("广告加载失败，错误代码 # " + errorCode);
				UMGameAgent.onEvent(context,"adRefuse_b");
			}

			public void onAdOpened() {
				showMessage("广告打开");
				UMGameAgent.onEvent(context,"showADDialog");
				isShowed = true;
			}

			public void onAdForceClosed() {
				showMessage("关闭广告");
				UMGameAgent.onEvent(context,"clickCancel");
			}

			public void onRewarded(RewardItem reward) {
				if (reward != null) {
					showMessage("领取奖励 # " + reward.getType() + ", 数量 # "
							+ reward.getAmout());
				}
			}
		});

		// A load starts on every resume, but an ad that arrives after the first show is not shown
		// because of isShowed.
		diamondAd.load(diamondRequest);
	}

	public static void onPause(Context context) {
		diamondAd.pause();
	}

	public static void onDestroy(Context context) {
		diamondAd.destroy();
	}

	/**
	 * Logged under LOGTAG only while DEBUG is on.
	 */
	public static void showMessage(String logString) {
		if (DEBUG) {
			Log.d(LOGTAG, logString);
		}
	}

}
