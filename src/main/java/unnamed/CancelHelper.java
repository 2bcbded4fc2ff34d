/*
 * Tracks whether the item screen's open operation is running through the shared CommonViewModel
 * busy flag, and mirrors that flag in the cancel button's visibility. Starting storage access sets
 * the flag and opens the item; cancel clears it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.calrovan.project.R;

/**
 * The running operation of the item screen (opening the item once storage access is given),
 * and its cancel button.
 */
public class CancelHelper {
    private final Activity activity;
    private final BuildSettings item;
    private final CommonViewModel commonViewModel;

    public CancelHelper(Activity activity, BillingManager billingManager, BuildSettings item, CommonViewModel commonViewModel, StatusViewModel statusViewModel) {
        this.activity = activity;
        this.item = item;
        this.commonViewModel = commonViewModel;
    }

    public boolean isActive() {
        // A null flag counts as not active.
        return Boolean.TRUE.equals(commonViewModel.busy.getValue());
    }

    private void setActive(boolean active) {
        // LiveData.setValue must be called on the main thread, so setActive and its callers belong
        // there.
        commonViewModel.busy.setValue(active);
        activity.findViewById(R.id.imageButtonCancel).setVisibility(active ? View.VISIBLE : View.GONE);
    }

    public void cancel() {
        setActive(false);
    }

    public void onStorageOpened() {
        setActive(true);
        ItemAccess.open(activity, item);
    }

    public void onStorageSaveGranted() {
        onStorageOpened();
    }
}
