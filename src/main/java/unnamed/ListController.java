/*
 * Wires the open button to ItemAccess.open, which acts only for accessible buildings. It also
 * updates the screen's item count and the item's unlock state from the lists its owner passes in.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.calrovan.project.R;

import java.util.List;

/**
 * The open button and the category list of the item screen; an item bought in the store is
 * marked owned.
 */
public class ListController {
    private final Activity activity;
    private final BillingManager billingManager;
    private final BuildSettings item;

    public ListController(Activity activity, BillingManager billingManager, BuildSettings item) {
        this.activity = activity;
        this.billingManager = billingManager;
        this.item = item;
        activity.findViewById(R.id.buttonOpen).setOnClickListener(v -> onItemAccessible(activity));
    }

    public void onItemAccessible(Activity activity) {
        ItemAccess.open(activity, item);
    }

    public void setPurchases(List<Purchase> purchases) {
        // Only completed purchases, not pending ones, whose product ids include this item's key
        // unlock it. Other purchases are ignored, and each matching purchase calls unlockItem
        // again.
        for (Purchase purchase : purchases)
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains(item.getKey()))
                billingManager.unlockItem(item.getKey());
    }

    public void setItems(List<BuildSettings> items) {
        TextView count = activity.findViewById(R.id.textItemsCount);
        // The string gets the list size and the item's category, such as 12 and "Buildings".
        count.setText(activity.getString(R.string.items_in_category, items.size(), item.getCategory()));
    }
}
