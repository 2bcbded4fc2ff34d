package unnamed;

import android.app.Activity;

public class LocaleUtils {

    /**
     * Leaves the screen on back press.
     */
    public static void exitApp(Activity activity) {
        activity.finish();
    }
}
