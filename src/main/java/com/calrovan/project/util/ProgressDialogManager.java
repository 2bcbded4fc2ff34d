package com.calrovan.project.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.calrovan.project.R;

/**
 * Wraps one ProgressDialog that shows the loading text and that the user cannot dismiss.
 */
public class ProgressDialogManager {
    private final ProgressDialog progressDialog;

    public ProgressDialogManager(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        // Back and outside touches do not close it, so only dismissProgressDialog hides it.
        progressDialog.setCancelable(false);
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Calling this while the dialog is hidden does nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
