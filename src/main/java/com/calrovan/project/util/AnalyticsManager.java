/*
 * Sends app events to Google Analytics and keeps a running count of file downloads in the default
 * shared preferences. Every send gets the GoogleAnalytics singleton, sets a local dispatch period
 * of 1800 seconds and builds a new Tracker from it. eventDownloadFile sends the stored count as
 * the event label, logs it and then increments it, so the first download reports "1". The getter
 * and the increment are static synchronized, so each read-then-write in the increment runs under
 * the class lock.
 */
package com.calrovan.project.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calrovan.project.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsManager {

    public void initGoogleAnalytics(Context mContext) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
        // Hits are queued on the device and dispatched in batches up to every 1800 seconds, that
        // is 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        Tracker t = analytics.newTracker("UA-XXXXXXXX-X");
        t.setAnonymizeIp(true);
        t.setEnableAdvertisingIdCollection(true);
        t.setSecure(true);
        // getClass().getName() yields the fully qualified name of the runtime class.
        t.setScreenName(getClass().getName());
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Launch")
                .setAction(mContext.getPackageName())
                .build());
    }

    public static void sendEventAnalytics(Context context, String category, String action, String label) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        analytics.setLocalDispatchPeriod(1800);
        Tracker t = analytics.newTracker("UA-XXXXXXXX-X");
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public static void sendEventAnalytics(Context context, String category, String action) {
        sendEventAnalytics(context, category, action, "");
    }

    public static void eventDownloadFile(Context context) {
        // The count is read before incIncrement runs, so the label is the number of this download,
        // not the next one.
        sendEventAnalytics(context, "Files", "Downloads", getFileDownloadPref(context).toString());
        Log.d("AnalyticsManager", "eventDownloadFile: "+getFileDownloadPref(context));
        incFileDownloadPref(context);
    }

    /*________________Shared Preferences____________*/
    public static synchronized Integer getFileDownloadPref(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key returns 1, which makes the first download count as download 1.
        return sharedPreferences.getInt(context.getString(R.string.file_downloads_pref), 1);
    }

    public static synchronized void incFileDownloadPref(Context context) {
        Integer value=getFileDownloadPref(context);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next read already sees value + 1.
        editor.putInt(context.getString(R.string.file_downloads_pref), value + 1).apply();
    }
}
