/*
 * Stand-in for the app's newer event-analytics wrapper (no analytics service here): writes to android.util.Log.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class EventLogger {
    private static final String TAG = "EventLogger";

    public static void logEvent(Context context, String event, String value) {
        Log.d(TAG, event + " " + value);
    }

    public static void logItemEvent(Context context, String event, String key, String value) {
        Log.d(TAG, event + " " + key + "=" + value);
    }

    public static void logCurrencyEarned(Context context, String currency, int amount, String source) {
        Log.d(TAG, "earn " + amount + " " + currency + " from " + source);
    }
}
