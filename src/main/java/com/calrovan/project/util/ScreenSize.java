/*
 * Screen width in dp: pixels divided by density, e.g. 1080 px at density 3.0 gives 360.
 */
package com.calrovan.project.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSize {
    public static float getWidthDP(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }
}
