/*
 * Stand-in for the app's ad wrapper (no ad network here): loads at once, shows nothing,
 * then reports closed (and, for rewarded ads, the reward).
 */
package com.calrovan.project.ads.abs;

import android.app.Activity;
import android.util.Log;

public class AbstractInterstitial {
    private static final AbstractInterstitial INSTANCE = new AbstractInterstitial();
    public boolean loaded;

    public static AbstractInterstitial getInstance() {
        return INSTANCE;
    }

    public void onLoadAd(Activity activity) {
        loaded = true;
    }

    public void onShowAd(Activity activity) {
        Log.d("AbstractInterstitial", "shown and closed");
        loaded = false;
    }
}
