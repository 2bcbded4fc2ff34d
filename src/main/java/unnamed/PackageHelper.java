/*
 * Asks the package manager whether a package is installed and, if asked, whether it is enabled. An
 * unknown package yields false.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageHelper {
    /** Whether the package is installed (and, with mustBeEnabled, enabled). */
    public static boolean isAppInstalled(Context context, String packageName, boolean mustBeEnabled) {
        try {
            boolean enabled = context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
            // Without mustBeEnabled, an installed but disabled app still counts as installed.
            return !mustBeEnabled || enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
