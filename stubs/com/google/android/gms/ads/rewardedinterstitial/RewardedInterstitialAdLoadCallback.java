/*
 * Stand-in for Google Mobile Ads (the served versions lack this API): a load succeeds at once,
 * showing draws nothing, then reports shown, the reward and dismissed.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdLoaded(RewardedInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
