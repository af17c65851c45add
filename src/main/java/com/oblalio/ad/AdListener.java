/*
 * Callbacks a caller receives as a video ad loads, opens, rewards or fails.
 */
package com.oblalio.ad;

public interface AdListener {

    void onAdLoaded();
    void onAdOpened();
    void onRewarded(RewardItem item);
    void onAdFailedToLoad(int errorCode);
    @Deprecated
    void onAdForceClosed();
    
}
