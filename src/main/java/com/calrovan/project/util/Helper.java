/*
 * Static helpers that check whether a package is installed and launch it, plus two pass-through
 * methods that return their input unchanged.
 */
package com.calrovan.project.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Helper {
    public static boolean checkAppInDevice(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launch intent, or one that is not installed, is silently skipped.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static CharSequence onVerificationString(CharSequence text) {
        // Returns its argument as is.
        return text;
    }

    public static String onVerificationUrl(String url) {
        return url;
    }
}
