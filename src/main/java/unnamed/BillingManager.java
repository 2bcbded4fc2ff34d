package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Play Billing wrapper: buys one SKU, credits a bought coin pack's coins and hands the result to the
 * listener. Without a store the listener hears the store's error code and nothing is bought.
 */
public class BillingManager {
    private static final BillingManager INSTANCE = new BillingManager();
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private BillingClient client;

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    /** Marks an item as owned once its purchase went through. */
    public void unlockItem(String key) {
        SkinPurchaseHelper.setUnlocked(key);
    }

    public void purchase(Activity activity, PurchasesUpdatedListener listener, String sku) {
        // One client at a time: an earlier one would hear the store's next result too and credit it again.
        if (this.client != null) this.client.endConnection();
        BillingClient client = this.client = BillingClient.newBuilder(activity).setListener((result, purchases) -> {
            // The pack's coins ("500_coins" gives 500) are credited here, before the screen hears the result.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
                for (Purchase purchase : purchases)
                    for (String bought : purchase.getSkus())
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && bought.endsWith("_coins"))
                            SkinPurchaseHelper.addCoins(Integer.parseInt(bought.substring(0, bought.indexOf('_'))));
            listener.onPurchasesUpdated(result, purchases);
        }).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onPurchasesUpdated(result, null);
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.INAPP).build();
                client.querySkuDetailsAsync(params, (detailsResult, details) -> {
                    if (details == null || details.isEmpty()) {
                        listener.onPurchasesUpdated(detailsResult, null);
                        return;
                    }
                    skuDetails.put(sku, details.get(0));
                    client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                listener.onPurchasesUpdated(BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build(), null);
            }
        });
    }
}
