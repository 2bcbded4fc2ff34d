package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.calrovan.project.R;

/**
 * The unlock button of the item screen: unlocks with coins when they cover the price, else buys
 * the matching coin pack through the store.
 */
public class PurchaseController {
    private final Activity activity;
    private final BillingManager billingManager;
    private final BuildSettings item;
    private final StatusViewModel statusViewModel;
    private final Button unlockButton;
    public boolean loadedByName;
    public boolean pendingRefresh;

    public PurchaseController(Activity activity, BillingManager billingManager, BuildSettings item, StatusViewModel statusViewModel, CommonViewModel commonViewModel) {
        this.activity = activity;
        this.billingManager = billingManager;
        this.item = item;
        this.statusViewModel = statusViewModel;
        unlockButton = activity.findViewById(R.id.buttonUnlock);
        unlockButton.setOnClickListener(v -> unlock());
    }

    public void unlock() {
        if (SkinPurchaseHelper.unlock(item)) {
            statusViewModel.refresh();
            ScreenHelper.updateCoins(activity);
        } else {
            setPurchaseButtonsEnabled(false);
            billingManager.purchase(activity, (PurchasesUpdatedListener) activity, SkinPurchaseHelper.getSkuForCoins(item.getPrice()));
        }
    }

    public void setLoadedByName(boolean loadedByName) {
        this.loadedByName = loadedByName;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public void setPurchaseButtonsEnabled(boolean enabled) {
        unlockButton.setEnabled(enabled);
    }

    /** The item's coin pack was bought: the status is read again once the item is marked owned. */
    public void onCoinsPurchased() {
        ScreenHelper.updateCoins(activity);
        new Handler(Looper.getMainLooper()).post(statusViewModel::refresh);
    }
}
