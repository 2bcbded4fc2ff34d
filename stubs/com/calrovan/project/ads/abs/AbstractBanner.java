// Stand-in for the project's banner-ad wrapper (no ad network here): the request "loads" at once and nothing is drawn.
package com.calrovan.project.ads.abs;

import android.app.Activity;
import android.util.Log;

public class AbstractBanner {
    private final Activity activity;

    private AbstractBanner(Activity activity) {
        this.activity = activity;
    }

    public static AbstractBanner getInstance(Activity activity) {
        return new AbstractBanner(activity);
    }

    public void onCreate() {
        Log.i("AbstractBanner", "banner loaded for " + activity.getClass().getSimpleName());
    }
}
