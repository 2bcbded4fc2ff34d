/*
 * Stand-in for the project's interstitial ad wrapper: no ad network here. Unless the user is premium an
 * ad is "shown" (nothing is drawn) and at once reported closed; the listener then runs, as after a real ad.
 */
package com.calrovan.project.ads;

import android.content.Context;
import android.util.Log;

import com.calrovan.project.billing.BillingManager;
import com.calrovan.project.interfaces.InterfaceListener;

public class AdsInterstitial {
    private final Context context;

    public AdsInterstitial(Context context) {
        this.context = context;
    }

    public void onLoadAndShowAd() {
        onLoadAndShowAd(null);
    }

    public void onLoadAndShowAd(InterfaceListener listener) {
        if (!BillingManager.getPremiumPreference(context)) {
            Log.d("AdsInterstitial", "interstitial shown and closed");
        }
        if (listener != null) {
            listener.onCallMethod();
        }
    }
}
