/*
 * Request built through Builder. The builder collects a test flag and an optional reward, plus
 * keywords and an ad unit id through private setters. Build copies those fields into a new
 * AdRequest.
 */
package com.oblalio.ad;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

    private Set<String> keywords;
    private String adUnitId;
    private boolean test;
    private RewardItem reward;

    /**
     * The keywords field takes the builder's own set reference, so keywords added to the builder
     * later also appear here.
     */
    private AdRequest(Builder builder) {
        this.keywords = builder.keywords;
        this.adUnitId = builder.adUnitId;
        this.test = builder.test;
        this.reward = builder.reward;
    }

    private Set<String> getKeywords() {
        return keywords;
    }

    private String getAdUnitId() {
        return adUnitId;
    }

    public boolean isTest() {
        return test;
    }

    public RewardItem getReward() {
        return reward;
    }

    public static final class Builder {

        private Set<String> keywords;
        private String adUnitId;
        /**
         * Requests are non-test unless test(true) is called.
         */
        private boolean test = false;
        private RewardItem reward;

        private Builder addKeyword(String keyword) {
            createKeywordsIfNull();
            keywords.add(keyword);
            return this;
        }

        public Builder test(boolean test) {
            this.test = test;
            return this;
        }

        private Builder adUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }

        public Builder reward(RewardItem reward) {
            this.reward = reward;
            return this;
        }

        /**
         * Keywords stays null until the first keyword is added; the HashSet drops duplicate
         * keywords.
         */
        private void createKeywordsIfNull() {
            if (keywords == null) {
                keywords = new HashSet<String>();
            }
        }

    }
}
