/*
 * Stand-in for the app's purchase-analytics wrapper (no analytics service here): writes to android.util.Log.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

public class PurchaseTracker {
    private static final PurchaseTracker INSTANCE = new PurchaseTracker();

    public static PurchaseTracker getInstance() {
        return INSTANCE;
    }

    public void onPurchaseSucceeded(Activity activity) {
        Log.d("PurchaseTracker", "purchase succeeded");
    }
}
