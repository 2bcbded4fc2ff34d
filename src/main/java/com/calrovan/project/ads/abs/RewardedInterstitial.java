/*
 * Shows a rewarded interstitial offered from the item screen's back press. It uses an AdMob ad
 * when AdMob is enabled and a Yandex rewarded ad otherwise. The constructor starts both preloads,
 * and each preload returns at once when the other network's manager reports it enabled.
 * interstitialRewardEarned is the shared gate: showing, dismissing, failing to show, earning a
 * reward or declining in the AdGate dialog sets it, and isRewardedInterstitialAllowed then refuses
 * until resetRewardEarned clears it. A reward adds the configured coin count, refreshes the coin
 * display and shows a RewardDialog.
 */
package com.calrovan.project.ads.abs;

import android.app.Activity;

import com.calrovan.project.R;
import com.calrovan.project.ads.admob.AdMobManager;
import com.calrovan.project.ads.yandex.YandexAdsManager;
import com.calrovan.project.model.Reward;
import com.calrovan.project.util.NetworkManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AdGate;
import unnamed.AdsConfig;
import unnamed.AppPreferences;
import unnamed.DeviceUtils;
import unnamed.EventLogger;
import unnamed.RewardDialog;
import unnamed.ScreenHelper;
import unnamed.SkinPurchaseHelper;

public class RewardedInterstitial implements OnUserEarnedRewardListener {
    /**
     * Once true, isRewardedInterstitialAllowed returns false. Only resetRewardEarned sets it back
     * to false.
     */
    private boolean interstitialRewardEarned = false;
    private RewardedInterstitialAd mAdMobRewardedInterstitial;
    private RewardedAd mYandexAdsRewardedInterstitial;
    public AppCompatActivity mActivity;
    public RewardedInterstitial(AppCompatActivity activity) {
        mActivity = activity;
        preloadAdMobRewardedInterstitial();
        preloadYandexAdsRewardedInterstitial();
    }

    public boolean isRewardedInterstitialAllowed() {
        // All checks must pass: a live activity, ads not disabled, no premium, a network
        // connection and the rewarded-on-back preference. Then the active network's ad must be
        // ready: the AdMob ad counts as ready once it is non-null, while the Yandex ad must also
        // report isLoaded.
        if (mActivity != null && !mActivity.isFinishing() && !AdsConfig.adsDisabled && !DeviceUtils.isPremium() && NetworkManager.isOnline(mActivity)) {
            if (AdMobManager.getInstance().isAdMobEnabled()) {
                return mAdMobRewardedInterstitial != null && !interstitialRewardEarned && AppPreferences.getInstance().isRewardedOnBackEnabled();
            } else {
                return mYandexAdsRewardedInterstitial != null && mYandexAdsRewardedInterstitial.isLoaded() && !interstitialRewardEarned && AppPreferences.getInstance().isRewardedOnBackEnabled();
            }
        }
        return false;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        if (mActivity != null && !mActivity.isFinishing()) {
            // Setting the flag here means the next back press skips the ad and leaves the screen.
            interstitialRewardEarned = true;
            preloadAdMobRewardedInterstitial();
            int coins = AppPreferences.getInstance().getRewardCoins();
            SkinPurchaseHelper.addCoins(coins);
            ScreenHelper.updateCoins(mActivity);
            Reward reward = new Reward("coins", coins, "", R.drawable.coins2, "");
            try {
                // Any exception from showing the dialog is printed and swallowed. The coins have
                // already been added at that point.
                new RewardDialog().setReward(reward).show(mActivity.getSupportFragmentManager(), "Ads");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Yandex path requests its next ad first, then logs the earned currency and grants coins
     * the same way as the AdMob path.
     */
    public void onUserEarnedRewardYandexAds() {
        if (mActivity != null && !mActivity.isFinishing()) {
            preloadYandexAdsRewardedInterstitial();
            int coins = AppPreferences.getInstance().getRewardCoins();
            EventLogger.logCurrencyEarned(mActivity, "coins", coins, "Ads");
            interstitialRewardEarned = true;
            SkinPurchaseHelper.addCoins(coins);
            ScreenHelper.updateCoins(mActivity);
            Reward reward = new Reward("coins", coins, "", R.drawable.coins2, "");
            try {
                new RewardDialog().setReward(reward).show(mActivity.getSupportFragmentManager(), "Ads");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void preloadAdMobRewardedInterstitial() {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (YandexAdsManager.getInstance().isYandexAdsEnabled()) {
                return;
            }
            // Loading is asynchronous. The ad is only stored when onAdLoaded runs, so
            // isRewardedInterstitialAllowed stays false until then.
            RewardedInterstitialAd.load(mActivity, "ADMOB_REWARDED_INTERSTITIAL_AD_UNIT_ID",
                    new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                            mAdMobRewardedInterstitial = rewardedInterstitialAd;
                            if (mAdMobRewardedInterstitial != null) {
                                mAdMobRewardedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // A failure to show also sets the flag, so a broken ad
                                        // does not keep taking over the back press.
                                        interstitialRewardEarned = true;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        interstitialRewardEarned = true;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialRewardEarned = true;
                                        // After dismissal a fresh ad is loaded. It stays unusable
                                        // until resetRewardEarned clears the flag.
                                        preloadAdMobRewardedInterstitial();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // A failed load leaves the reference null, which keeps the AdMob path
                            // unavailable.
                            mAdMobRewardedInterstitial = null;
                        }
                    });
        }
    }

    public void preloadYandexAdsRewardedInterstitial() {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (AdMobManager.getInstance().isAdMobEnabled()) {
                return;
            }
            // Each preload replaces the previous ad object with a new one, which reports isLoaded
            // false until its own load finishes.
            mYandexAdsRewardedInterstitial = new RewardedAd(mActivity);
            mYandexAdsRewardedInterstitial.setAdUnitId("YANDEX_REWARDED_AD_UNIT_ID");
            com.yandex.mobile.ads.common.AdRequest request = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
            mYandexAdsRewardedInterstitial.setRewardedAdEventListener(new RewardedAdEventListener() {
                public void onAdLoaded() {

                }

                public void onAdFailedToLoad(AdRequestError adRequestError) {

                }

                public void onAdShown() {
                    interstitialRewardEarned = true;
                }

                public void onAdDismissed() {
                    interstitialRewardEarned = true;
                    preloadYandexAdsRewardedInterstitial();
                }

                @Override
                public void onImpression(ImpressionData impressionData) {
                }

                public void onRewarded(com.yandex.mobile.ads.rewarded.Reward reward) {
                    // A reward is handled by onUserEarnedRewardYandexAds, which also starts the
                    // next preload.
                    onUserEarnedRewardYandexAds();
                }

                public void onAdClicked() {

                }

                public void onLeftApplication() {

                }

                public void onReturnedToApplication() {

                }
            });
            mYandexAdsRewardedInterstitial.loadAd(request);
        }
    }

    public void resetRewardEarned() {
        interstitialRewardEarned = false;
    }

    /**
     * The neutral and positive choices both show the active network's ad, but only if it is ready.
     * The negative choice sets the flag and calls the activity's onBackPressed, so the back action
     * finishes without the ad.
     */
    public void showDialog() {
        AdGate.getInstance().show(mActivity, new AdGate.AdGateListener() {
            @Override
            public void onNeutral() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (AdMobManager.getInstance().isAdMobEnabled()) {
                        if (mAdMobRewardedInterstitial != null) {
                            mAdMobRewardedInterstitial.show(mActivity, RewardedInterstitial.this);
                        }
                    } else {
                        if (mYandexAdsRewardedInterstitial != null && mYandexAdsRewardedInterstitial.isLoaded()) {
                            mYandexAdsRewardedInterstitial.show();
                        }
                    }
                }
            }

            @Override
            public void onPositive() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (AdMobManager.getInstance().isAdMobEnabled()) {
                        if (mAdMobRewardedInterstitial != null) {
                            mAdMobRewardedInterstitial.show(mActivity, RewardedInterstitial.this);
                        }
                    } else {
                        if (mYandexAdsRewardedInterstitial != null && mYandexAdsRewardedInterstitial.isLoaded()) {
                            mYandexAdsRewardedInterstitial.show();
                        }

                    }
                }
            }

            @Override
            public void onNegative() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    interstitialRewardEarned = true;
                    mActivity.onBackPressed();
                }
            }
        });
    }
}
