/*
 * Opens the private preferences file named after the package plus "_preferences", the file that
 * Android's default shared preferences use, and exposes it as one field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default shared preferences.
 */
public class PreferencesHelper {
    public final SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
