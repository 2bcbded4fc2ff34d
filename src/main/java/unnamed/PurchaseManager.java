/*
 * Opens a fresh billing connection and, once setup is OK, queries the owned in-app purchases. It
 * then writes a premium flag to the default shared preferences under the key from
 * R.string.premium_pref. The result arrives asynchronously, so the flag is not yet updated when
 * checkPurchases returns.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.calrovan.project.R;

/**
 * Reads the owned purchases from the store and keeps the premium flag in step with them.
 */
public class PurchaseManager {
    private static final PurchaseManager INSTANCE = new PurchaseManager();

    public static PurchaseManager getInstance() {
        return INSTANCE;
    }

    public void checkPurchases(Activity activity) {
        // The purchase-update listener ignores updates, because this client only reads purchases
        // that are already owned.
        BillingClient client = BillingClient.newBuilder(activity).setListener((r, p) -> { }).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // On a failed setup nothing is written, so the previous premium flag stays.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (r, purchases) -> {
                    boolean premium = false;
                    // Premium is true if any entry in the PURCHASED state carries one of the three
                    // listed SKUs. Pending purchases do not count, and an empty list writes false.
                    for (Purchase purchase : purchases)
                        premium |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                && (purchase.getSkus().contains("removeads") || purchase.getSkus().contains("subscription_special") || purchase.getSkus().contains("offer_special"));
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean(activity.getString(R.string.premium_pref), premium).apply();
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
