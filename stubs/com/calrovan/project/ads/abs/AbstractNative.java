/*
 * Stand-in for the app's ad wrapper (no ad network here): loads at once, shows nothing,
 * then reports closed (and, for rewarded ads, the reward).
 */
package com.calrovan.project.ads.abs;

import android.app.Activity;
import android.view.ViewGroup;

public class AbstractNative {
    public final String unitId;

    private AbstractNative(String unitId) {
        this.unitId = unitId;
    }

    public static AbstractNative getInstance(String unitId, Activity activity) {
        return new AbstractNative(unitId);
    }

    public static AbstractNative getInstance(String unitId) {
        return new AbstractNative(unitId);
    }

    /** Draws nothing: the container stays empty. */
    public void addNativeAdvanceView(ViewGroup container) {
    }
}
