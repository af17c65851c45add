package com.oblalio.ad;

/**
 * Describes the reward for a rewarded ad.
 */
public interface RewardItem {

    /**
     * Returns the type of the reward item.
     */
    public String getType();

    /**
     * Returns the amount of the reward.
     */
    public int getAmout();
}
