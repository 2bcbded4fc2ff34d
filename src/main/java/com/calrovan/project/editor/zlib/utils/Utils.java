/*
 * Static helpers for the default greenrobot EventBus and for converting dp to pixels.
 */
package com.calrovan.project.editor.zlib.utils;

import android.content.res.Resources;
import android.util.TypedValue;

import de.greenrobot.event.EventBus;

public class Utils {

    /**
     * Registers once: a second register of the same subscriber is skipped.
     */
    public static void eventBusRegister(Object subscriber) {
        // A null subscriber is ignored, and a subscriber that is already registered is skipped,
        // since the default EventBus throws when the same subscriber registers twice.
        if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void eventBusUnregister(Object subscriber) {
        // Unregisters only when registered, so a repeated call does nothing.
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static int dpToPx(Resources resources, float dp) {
        // Rounds to the nearest pixel, e.g. 48 dp at density 2.0 gives 96.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
