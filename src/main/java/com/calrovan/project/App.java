/*
 * Keeps the running Application in a static field so code without a Context can reach it, and
 * starts analytics once when the process starts.
 */
package com.calrovan.project;

import android.app.Application;
import android.content.Context;

import com.calrovan.project.util.AnalyticsManager;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new AnalyticsManager().initGoogleAnalytics(this);
    }
}
