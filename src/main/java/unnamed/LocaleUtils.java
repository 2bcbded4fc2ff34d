package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Leaves the screen on back press.
     */
    public static void exitApp(Activity activity) {
        activity.finish();
    }

    /** The locale the app shows its texts in. */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
