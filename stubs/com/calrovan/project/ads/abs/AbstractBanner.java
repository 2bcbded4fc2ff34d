/*
 * Stand-in for the app's ad wrapper (no ad network here): loads at once, shows nothing,
 * then reports closed (and, for rewarded ads, the reward).
 */
package com.calrovan.project.ads.abs;

import android.app.Activity;

public class AbstractBanner {
    public final Activity activity;

    private AbstractBanner(Activity activity) {
        this.activity = activity;
    }

    public static AbstractBanner getInstance(Activity activity) {
        return new AbstractBanner(activity);
    }

    public void onCreate() {
    }
}
