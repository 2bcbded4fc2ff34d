/*
 * Sells and tracks one "premium" in-app product for a single activity, keeping ownership as a
 * boolean in default shared preferences. initBilling must run first, because the purchase,
 * restore, purchase-callback and release paths all do nothing while the processor is null. After
 * the processor reports initialization, owned purchases are loaded. The restore and purchase
 * callbacks copy the processor's premium status into the preference, which the static getter reads
 * with no billing setup needed.
 */
package com.calrovan.project.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.calrovan.project.R;
import com.calrovan.project.util.AnalyticsManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class BillingManager implements BillingProcessor.IBillingHandler {
    public static final String TAG = "BillingManager";
    private BillingProcessor billingProcessor;
    private Activity activity;

    public BillingManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductPurchased(String skuId, TransactionDetails details) {
        if (billingProcessor != null) {
            if (skuId.equals("premium")) {
                AnalyticsManager.sendEventAnalytics(activity, "Premium", "Purchased");
                // The stored flag comes from billingProcessor.isPurchased("premium"), not from this purchase
                // event, so it matches what the processor reports.
                setPremiumPrefence(activity, billingProcessor.isPurchased("premium"));
                // Recreates the activity from its own intent after the flag is written, so the new
                // instance starts with premium set.
                Intent intent = activity.getIntent();
                activity.finish();
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        if (billingProcessor != null) {
            setPremiumPrefence(activity, billingProcessor.isPurchased("premium"));
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        String errorMsg = "";
        // Billing library response codes
        switch (errorCode) {
            case 6:
                errorMsg = "Fatal biling error.";
                break;
            case 7:
                errorMsg = "Item is already owned.";
                break;
            case 4:
                errorMsg = "The requested item is unavailable.";
                break;
            case 8:
                errorMsg = "Failed to consume this item since it has not yet been purchased.";
                break;
            case 2:
                errorMsg = "Billing service unavailable.";
                break;
            case 3:
                errorMsg = "Billing API version unavailable.";
                break;
            case 1:
                // Code 1 returns silently with no toast, while every other code, including unknown
                // ones, falls through to the centred toast below.
                return;
            case 5:
                errorMsg = "Developer error: invalid arguments provided to the API.";
                break;
            default:
                errorMsg = "Unknown billingManager error, error code " + errorCode;
        }
        Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onBillingInitialized() {
        Log.d(TAG, "onBillingInitialized()");
        // Owned purchases are fetched only when the processor confirms it is initialized.
        if (billingProcessor.isInitialized()) {
            billingProcessor.loadOwnedPurchasesFromGoogle();
        }
    }

    public void initBilling() {
        // When the billing service is unavailable the processor stays null, which turns later
        // purchase and release calls into no-ops.
        if (!BillingProcessor.isIabServiceAvailable(activity)) {
            return;
        } else {
            billingProcessor = new BillingProcessor(activity,
                    "YOUR_BASE64_ENCODED_PUBLIC_KEY", this);
        }
    }

    public void onReleaseBillingProcessor() {
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    public void onPurchaseProduct() {
        if (billingProcessor != null) {
            billingProcessor.purchase(activity, "premium");
        }
    }

    private void setPremiumPrefence(Context context, boolean flag) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The key comes from a string resource, so this writer and getPremiumPreference always use
        // the same key.
        editor.putBoolean(context.getString(R.string.premium_pref), flag);
        editor.apply();
    }

    public static boolean getPremiumPreference(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns false until a billing callback has written the flag, so a fresh install reads as
        // not premium.
        return preferences.getBoolean(context.getString(R.string.premium_pref), false);
    }
}
