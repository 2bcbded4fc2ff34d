/*
 * Reads and writes float values in a private SharedPreferences file named by the caller.
 */
package com.calrovan.project.editor.zlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Float values in a named SharedPreferences file.
 */
public class PreferencesHelper {
    private final SharedPreferences preferences;

    public PreferencesHelper(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void set(String key, float value) {
        // apply() writes asynchronously, and the new value is readable right away from this
        // preferences object.
        preferences.edit().putFloat(key, value).apply();
    }
}
