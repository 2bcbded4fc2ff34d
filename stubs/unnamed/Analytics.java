/*
 * Stand-in for the app's analytics wrapper (an analytics service is not reachable here):
 * every call writes to android.util.Log.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logScreen(Activity activity, String screen) {
        Log.d(TAG, "screen " + screen);
    }

    public void logScreen(Activity activity, String screen, String category) {
        Log.d(TAG, "screen " + screen + " " + category);
    }

    public void logScreenWithCategory(Activity activity, String screen, String category) {
        logScreen(activity, screen, category);
    }

    public void logSubScreen(Activity activity, String screen, String sub) {
        logScreen(activity, screen, sub);
    }

    public void logScreenItem(Activity activity, String screen, String item) {
        logScreen(activity, screen, item);
    }

    public void logEvent(Activity activity, String event, String value) {
        Log.d(TAG, "event " + event + " " + value);
    }

    public void flush() {
        Log.d(TAG, "flush");
    }

    public void onDownloadSuccess() {
        Log.d(TAG, "download success");
    }

    public static void logEvent(Context context, String event, String key, String value) {
        Log.d(TAG, "event " + event + " " + key + "=" + value);
    }

    public static void logDownloadTime(Context context, long millis) {
        Log.d(TAG, "download time " + millis);
    }
}
