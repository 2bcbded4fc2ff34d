/*
 * Stand-in for the app's event-analytics wrapper (no analytics service here): writes to android.util.Log.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class EventLogger2 {
    private static final String TAG = "EventLogger2";

    public static void logEvent(Context context, String event, String key, String value) {
        Log.d(TAG, event + " " + key + "=" + value);
    }

    public static void logEvent(Context context, String event, String value) {
        Log.d(TAG, event + " " + value);
    }

    public static void logEvent(Context context, String rewardId, boolean failed, int count) {
        Log.d(TAG, "reward " + rewardId + " " + failed + " " + count);
    }

    public static void logReward(Context context, String rewardId, boolean failed, int count) {
        logEvent(context, rewardId, failed, count);
    }

    public static void logEarnCurrency(Context context, String currency, int amount, String source) {
        Log.d(TAG, "earn " + amount + " " + currency + " from " + source);
    }

    public static void logShare(Context context, String type, String name) {
        Log.d(TAG, "share " + type + " " + name);
    }
}
