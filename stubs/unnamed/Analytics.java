// Stand-in for the project's analytics wrapper (its backend is not served here): writes to android.util.Log.
package unnamed;

import android.app.Activity;
import android.util.Log;

public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logScreen(Activity activity, String screen) {
        Log.i("Analytics", "screen " + screen + " (" + activity.getClass().getSimpleName() + ")");
    }

    public void logScreen(Activity activity, String screen, String subScreen) {
        logScreen(activity, screen + "/" + subScreen);
    }
}
