/*
 * Stand-in for the app's ad wrapper (no ad network here): loads at once, shows nothing,
 * then reports closed (and, for rewarded ads, the reward).
 */
package com.calrovan.project.ads.admob;

public class AdMobVideoRewarded {
    public enum RewardId {
        REWARD_STANDARD("reward_standard");

        public final String id;

        RewardId(String id) {
            this.id = id;
        }
    }
}
