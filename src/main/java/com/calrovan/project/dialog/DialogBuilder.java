/*
 * Produces AlertDialog builders that use the app's AlertDialogCustom style on Android N (API 24)
 * and newer and the default theme below that, so every caller starts from the same
 * version-dependent setup.
 */
package com.calrovan.project.dialog;

import android.content.Context;
import android.os.Build;

import com.calrovan.project.R;

import androidx.appcompat.app.AlertDialog;

public class DialogBuilder {

    private Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog.Builder getBuilder() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        return builder;
    }
}
