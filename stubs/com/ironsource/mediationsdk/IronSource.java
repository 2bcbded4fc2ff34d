// Stand-in for the ironSource mediation SDK (not served): the lifecycle calls are logged only.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {

    public static void onPause(Activity activity) {
        Log.d("IronSource", "onPause " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        Log.d("IronSource", "onResume " + activity.getClass().getSimpleName());
    }
}
