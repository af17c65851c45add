package com.oblalio.ad;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Records what an app hears from a VideoAd, in order.
 */
public class Events implements AdListener {

    public static final RewardItem DIAMONDS = new RewardItem() {
        public String getType() {
            return "钻石";
        }

        public int getAmout() {
            return 100;
        }
    };

    final List<String> list = new ArrayList<String>();

    public void onAdLoaded() {
        list.add("loaded");
    }

    public void onAdOpened() {
        list.add("opened");
    }

    public void onRewarded(RewardItem item) {
        list.add("rewarded " + item.getType() + " " + item.getAmout());
    }

    public void onAdFailedToLoad(int errorCode) {
        list.add("failed " + errorCode);
    }

    public void onAdForceClosed() {
        list.add("force closed");
    }

    /** Waits for the next event and takes it. */
    String next() throws Exception {
        return Await.next(list);
    }

    /** Loads the ad and waits until it is ready to show. */
    static void load(final VideoAd ad, boolean test) throws Exception {
        ad.load(new AdRequest.Builder().reward(DIAMONDS).test(test).build());
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ad.isLoaded();
            }
        });
    }
}
