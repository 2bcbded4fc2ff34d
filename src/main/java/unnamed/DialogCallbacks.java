package unnamed;

import com.android.billingclient.api.PurchasesUpdatedListener;

/** A screen that hears the results of its purchases. */
public interface DialogCallbacks extends PurchasesUpdatedListener {
}
