/*
 * Stand-in for the project's native ad wrapper (an ad network's view): no ad network here. The ad view
 * "loads" at once and draws nothing; heights are in dp.
 */
package com.calrovan.project.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public class AdsNative {
    private final AdView adView;

    public AdsNative(Context context) {
        this(context, "", 0, 0);
    }

    public AdsNative(Context context, String unitId, int heightPhone, int heightTablet) {
        adView = new AdView(context);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (heightPhone * context.getResources().getDisplayMetrics().density)));
        adView.loadAd();
    }

    public AdView getNativeAdView() {
        return adView;
    }

    public AdView getAdView() {
        return adView;
    }
}
