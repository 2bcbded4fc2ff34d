package com.calrovan.project.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.BillingManager;
import unnamed.PermissionHelper;
import unnamed.ScreenHelper;

/**
 * Base of the item and skin screens: the billing wrapper, a progress indicator and the coins
 * header of the user's profile.
 */
public class ActivityProfileMenu extends AppCompatActivity {
    public BillingManager billingManager = BillingManager.getInstance();

    public void showProgress() {
        View progress = findViewById(com.calrovan.project.R.id.profileProgress);
        if (progress != null) progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        View progress = findViewById(com.calrovan.project.R.id.profileProgress);
        if (progress != null) progress.setVisibility(View.GONE);
    }

    public void onPurchasePending() {
        showProgress();
    }

    public void onPurchaseCompleted() {
        hideProgress();
    }

    /** A granted storage permission hands the request code on to the screen's action. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this instanceof PermissionHelper.ActionCallback && PermissionHelper.hasPermissions(this))
            ((PermissionHelper.ActionCallback) this).onActionCode(requestCode);
    }

    public void refreshProfile() {
        ScreenHelper.updateCoins(this);
    }
}
