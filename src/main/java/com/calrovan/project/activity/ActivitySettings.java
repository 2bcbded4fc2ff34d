/*
 * Shows the preference screen defined in R.xml.preferences inside the shared screen frame with its
 * toolbar.
 */
package com.calrovan.project.activity;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.calrovan.project.R;

/**
 * The app's settings, kept in its default preferences.
 */
public class ActivitySettings extends ActivityAppParrent {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreen(R.layout.activity_settings);
        setTitle(R.string.settings);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment()).commit();
    }

    /**
     * A static nested class, so the system can recreate the fragment through its no-argument
     * constructor after a configuration change.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }
    }
}
