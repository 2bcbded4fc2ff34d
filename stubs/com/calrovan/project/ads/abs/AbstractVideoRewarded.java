/*
 * Stand-in for the app's ad wrapper (no ad network here): loads at once, shows nothing,
 * then reports closed (and, for rewarded ads, the reward).
 */
package com.calrovan.project.ads.abs;

import android.app.Activity;

import androidx.core.util.Consumer;

import unnamed.RewardListener;

public class AbstractVideoRewarded {
    private static final AbstractVideoRewarded INSTANCE = new AbstractVideoRewarded();
    private Consumer<Boolean> progressCallback;

    public static AbstractVideoRewarded getInstance() {
        return INSTANCE;
    }

    public void setProgressCallback(Consumer<Boolean> callback) {
        progressCallback = callback;
    }

    public void loadStandardAd(Activity activity, RewardListener listener) {
        if (progressCallback != null) progressCallback.accept(true);
        if (progressCallback != null) progressCallback.accept(false);
        listener.onRewardEarned();
        listener.onAdClosed();
    }
}
