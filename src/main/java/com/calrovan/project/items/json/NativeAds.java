/*
 * Holds the settings of a native ad slot from JSON and, through its ViewHolder, places an
 * AdsNative view into a list card. When the record gives an ad id and non-zero phone and tablet
 * heights, those are passed to AdsNative; otherwise its context-only constructor is used. The
 * holder's ad listener hides the loading spinner on either outcome. In a staggered grid, the card
 * is stretched across all columns.
 */
package com.calrovan.project.items.json;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calrovan.project.R;
import com.calrovan.project.ads.AdsNative;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONObject;

import com.google.android.gms.ads.AdListener;

public class NativeAds extends Item {

    private static final String TAG = "ElementNative";

    /**
     * These defaults of an empty id and zero heights put a no-argument instance on the fallback
     * path in setHolder.
     */
    private String nativeID = "";
    private int nativeHeightPhone = 0;
    private int nativeHeightTablet = 0;

    public NativeAds() {
    }

    public NativeAds(JSONObject jsonObject) {
        super();
        // optString and optInt give an empty string and zero for missing keys, which also selects
        // the fallback constructor.
        this.nativeID = jsonObject.optString("native_id");
        this.nativeHeightPhone = jsonObject.optInt("native_height_phone");
        this.nativeHeightTablet = jsonObject.optInt("native_height_tablet");
    }

    public String getNativeID() {
        return nativeID;
    }

    public int getNativeHeightPhone() {
        return nativeHeightPhone;
    }

    public int getNativeHeightTablet() {
        return nativeHeightTablet;
    }

    @Override
    public int getViewType() {
        return R.layout.card_type_native_ads;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View v;
        public Context context;
        private ProgressBar progressBar;
        private LinearLayout linearLayout;
        private AdsNative adsNative;

        public ViewHolder(View view) {
            super(view);
            this.v = view;
        }

        public void setHolder(Context context, final NativeAds elementNative) {
            this.context = context;
            try {
                progressBar = v.findViewById(R.id.progressBarNativeAds);
                linearLayout = v.findViewById(R.id.linearLayoutNativeAds);
                // Clearing first drops any ad left from an earlier bind of this recycled card, so
                // the new ad is the only child.
                linearLayout.removeAllViews();

                if (linearLayout.getChildCount() == 0) {

                    // The configured ad needs all three values; if any one is missing, the code
                    // falls back to AdsNative(context).
                    if (!elementNative.getNativeID().isEmpty()
                            && elementNative.getNativeHeightPhone() != 0
                            && elementNative.getNativeHeightTablet() != 0) {
                        adsNative = new AdsNative(context, elementNative.getNativeID(),
                                elementNative.getNativeHeightPhone(), elementNative.getNativeHeightTablet());
                    } else {
                        adsNative = new AdsNative(context);
                    }

                    linearLayout.addView(adsNative.getNativeAdView());
                    // The listener keeps its own ad, as a rebind replaces the field before this ad ends.
                    final AdsNative boundAds = adsNative;
                    adsNative.getAdView().setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // On failure the ad view is hidden as well, so the card shows neither
                            // a spinner nor an empty ad.
                            boundAds.getNativeAdView().setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    // The layout parameters are of the staggered type only under a
                    // StaggeredGridLayoutManager; there, full span gives the ad a row of its own.
                    if (itemView != null) {
                        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                            lp.setFullSpan(true);
                        }
                    }
                }

            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
        }
    }
}
