/*
 * Checks whether the device has a connected active network and, when it does not, shows an
 * indefinite Snackbar with a close action over the activity's content view. onNetworkCondition is
 * the entry point; the Snackbar path needs the given Context to be an Activity.
 */
package com.calrovan.project.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.calrovan.project.R;

public class NetworkManager {
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline here.
        return networkInfo != null && networkInfo.isConnected();
    }

    private static void noConnectionToast(Context context) {
        // The cast throws ClassCastException if the context is not an Activity.
        Snackbar mSnackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                R.string.no_network, Snackbar.LENGTH_INDEFINITE);
        ((TextView) mSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.WHITE);
                // The listener does nothing because a Snackbar dismisses itself when its action is
                // clicked.
                mSnackbar.setAction(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mSnackbar.setActionTextColor(Color.parseColor("#f4e115"));
        mSnackbar.show();
    }

    public static void onNetworkCondition(Context context) {
        if (!isOnline(context)) {
            noConnectionToast(context);
        }
    }
}
