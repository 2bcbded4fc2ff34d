/*
 * Stand-in for the ironSource ad SDK (not served): lifecycle calls do nothing.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
