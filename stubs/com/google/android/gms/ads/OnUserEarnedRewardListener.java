/*
 * Stand-in for Google Mobile Ads (the served versions lack this API): a load succeeds at once,
 * showing draws nothing, then reports shown, the reward and dismissed.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
