package unnamed;

import android.content.Context;

import java.util.Locale;

public class LocaleUtils {
    /** The locale the app shows its texts in. */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
