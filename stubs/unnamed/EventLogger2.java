// Stand-in for the project's event-logging wrapper (its backend is not served here): writes to android.util.Log.
package unnamed;

import android.content.Context;
import android.util.Log;

public class EventLogger2 {

    public static void logEvent(Context context, String event, String param, String value) {
        Log.i("EventLogger2", event + " " + param + "=" + value);
    }

    public static void logEvent(Context context, String event, String value) {
        Log.i("EventLogger2", event + " " + value);
    }
}
