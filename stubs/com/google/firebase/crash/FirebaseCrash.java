/*
 * Stand-in for Firebase Crash Reporting (discontinued, not served): reports go to android.util.Log.
 * Keeps the member name its callers use.
 */
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {
    private FirebaseCrash() {
    }

    public static void a(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
