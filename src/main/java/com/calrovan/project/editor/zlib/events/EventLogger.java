package com.calrovan.project.editor.zlib.events;

import android.util.Log;

/**
 * Logs each editor event as it is made.
 */
public class EventLogger {
    public static void log(Object event, String message) {
        Log.d("EventBus", event + " " + message);
    }
}
