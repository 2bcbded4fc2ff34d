// Stand-in for the project's native-ad wrapper (no ad network here): the ad "loads" at once and draws nothing.
package com.calrovan.project.ads.abs;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

public class AbstractNative {
    private final String unitId;

    private AbstractNative(String unitId) {
        this.unitId = unitId;
    }

    public static AbstractNative getInstance(String unitId, Activity activity) {
        return new AbstractNative(unitId);
    }

    public static AbstractNative getInstance(String unitId) {
        return new AbstractNative(unitId);
    }

    public void addNativeAdvanceView(ViewGroup container) {
        Log.i("AbstractNative", "native ad " + unitId + " loaded; nothing drawn");
    }
}
