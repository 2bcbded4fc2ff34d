package com.calrovan.project.ads.abs;

import android.app.Activity;

import com.calrovan.project.R;
import com.calrovan.project.ads.admob.AdMobManager;
import com.calrovan.project.ads.yandex.YandexAdsManager;
import com.calrovan.project.model.Reward;
import com.calrovan.project.util.network.NetworkManager;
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

import unnamed.AppState;
import unnamed.CoinsHeader;
import unnamed.CoinsStore;
import unnamed.CompatActivity;
import unnamed.EventLogger;
import unnamed.PremiumStatus;
import unnamed.RemoteSettings;
import unnamed.RewardDialog;
import unnamed.RewardOfferDialog;

public class RewardedInterstitial implements OnUserEarnedRewardListener {
    private boolean interstitialRewardEarned = false;
    private com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd mAdMobRewardedInterstitial;
    private RewardedAd mYandexAdsRewardedInterstitial;
    public CompatActivity mActivity;
    public RewardedInterstitial(CompatActivity activity) {
        mActivity = activity;
        preloadAdMobRewardedInterstitial();
        preloadYandexAdsRewardedInterstitial();
    }

    public boolean isRewardedInterstitialAllowed() {
        if (mActivity != null && !mActivity.isFinishing() && !AppState.adsDisabled && !PremiumStatus.isPremium() && NetworkManager.isConnected(mActivity)) {
            if (AdMobManager.getInstance().isAdMobEnabled()) {
                return mAdMobRewardedInterstitial != null && !interstitialRewardEarned && RemoteSettings.getInstance().isRewardedInterstitialEnabled();
            } else {
                return mYandexAdsRewardedInterstitial != null && mYandexAdsRewardedInterstitial.isLoaded() && !interstitialRewardEarned && RemoteSettings.getInstance().isRewardedInterstitialEnabled();
            }
        }
        return false;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        if (mActivity != null && !mActivity.isFinishing()) {
            interstitialRewardEarned = true;
            preloadAdMobRewardedInterstitial();
            int coins = RemoteSettings.getInstance().getRewardCoins();
            CoinsStore.addCoins(coins);
            CoinsHeader.update(mActivity);
            Reward reward = new Reward("coins", coins, "", R.drawable.coins2, "");
            try {
                RewardDialog rewardsDialogFragment = new RewardDialog().setReward(reward);
                rewardsDialogFragment.show(mActivity.getFragmentManagerCompat(), "Ads");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onUserEarnedRewardYandexAds() {
        if (mActivity != null && !mActivity.isFinishing()) {
            preloadYandexAdsRewardedInterstitial();
            int coins = RemoteSettings.getInstance().getRewardCoins();
            EventLogger.logCurrencyEarned(mActivity, "coins", coins, "Ads");
            interstitialRewardEarned = true;
            CoinsStore.addCoins(coins);
            CoinsHeader.update(mActivity);
            Reward reward = new Reward("coins", coins, "", R.drawable.coins2, "");
            try {
                RewardDialog rewardsDialogFragment = new RewardDialog().setReward(reward);
                rewardsDialogFragment.show(mActivity.getFragmentManagerCompat(), "Ads");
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
            com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd.load(mActivity, "ADMOB_REWARDED_INTERSTITIAL_AD_UNIT_ID",
                    new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd rewardedInterstitialAd) {
                            mAdMobRewardedInterstitial = rewardedInterstitialAd;
                            if (mAdMobRewardedInterstitial != null) {
                                mAdMobRewardedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                        interstitialRewardEarned = true;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        interstitialRewardEarned = true;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialRewardEarned = true;
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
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
                }

                @Override
                public void onImpression(ImpressionData impressionData) {
                }

                public void onRewarded(com.yandex.mobile.ads.rewarded.Reward reward) {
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

    public void showDialog() {
        RewardOfferDialog.getInstance().show(mActivity, new RewardOfferDialog.Listener() {
            @Override
            public void onCountDownFinish() {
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
            public void onPositiveButton() {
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
            public void onNegativeButton() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    interstitialRewardEarned = true;
                    mActivity.onBackPressed();
                }
            }
        });
    }
}
