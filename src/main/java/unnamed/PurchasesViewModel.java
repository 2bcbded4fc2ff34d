/*
 * Exposes the owned in-app purchases as LiveData, starting with an empty list. getInstance fetches
 * the ViewModel scoped to the activity and opens a new billing connection on every call. When
 * setup succeeds, the queried purchases are posted and replace the list.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/** The purchases the user owns, read from the store (none without a store). */
public class PurchasesViewModel extends ViewModel {
    private final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>(new ArrayList<>());

    public static PurchasesViewModel getInstance(FragmentActivity activity) {
        // Repeated calls within one activity get the same ViewModel, but each call still opens
        // another billing client.
        PurchasesViewModel model = new ViewModelProvider(activity).get(PurchasesViewModel.class);
        BillingClient client = BillingClient.newBuilder(activity).setListener((r, p) -> { }).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // On failed setup or on disconnect the list keeps its previous value, which is the
                // empty list at first.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (r, owned) -> model.purchases.postValue(owned));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Returned before the query finishes, so callers observe getPurchases rather than read it
        // at once.
        return model;
    }

    public LiveData<List<Purchase>> getPurchases() {
        return purchases;
    }
}
