/*
 * Reads the display metrics of the context's resources for grid column counts, dp-to-pixel
 * conversion and raw screen size in pixels.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen measures for layouts. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Grid columns: one per 120dp of screen width, at least two. */
    public static int getColumnCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width in dp is divided by 120 and truncated. For example, 1080 px at density 3 is 360
        // dp, giving 3 columns, while narrower screens still get 2.
        return Math.max(2, (int) (metrics.widthPixels / metrics.density / 120));
    }

    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
