/*
 * Stand-in for Google Mobile Ads' AdListener (the served play-services-ads lacks the APIs the code calls;
 * there is no ad network here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
