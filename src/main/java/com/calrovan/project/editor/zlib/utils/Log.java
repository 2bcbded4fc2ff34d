/*
 * Writes debug messages to logcat under the single tag "Editor".
 */
package com.calrovan.project.editor.zlib.utils;

public class Log {
    private static final String TAG = "Editor";

    public static void d(String message) {
        android.util.Log.d(TAG, message);
    }
}
