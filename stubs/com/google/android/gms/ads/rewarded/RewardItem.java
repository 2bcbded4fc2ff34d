/*
 * Stand-in for Google Mobile Ads (the served versions lack this API): a load succeeds at once,
 * showing draws nothing, then reports shown, the reward and dismissed.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    public int getAmount() {
        return 1;
    }
}
