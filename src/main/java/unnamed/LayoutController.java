/*
 * Sets up the item screen's buttons once when built: it arranges the button row by the current
 * orientation and shows unlock or open from the status model's current value. Later status or
 * orientation changes reach the screen only when the owner calls setStatus or onOrientationChanged
 * again.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrovan.project.R;

/** Shows the unlock button (with the price) or the open button, by the item's status. */
public class LayoutController {
    private final Activity activity;
    private final BuildSettings item;

    public LayoutController(Activity activity, BuildSettings item, StatusViewModel statusViewModel, CommonViewModel commonViewModel) {
        this.activity = activity;
        this.item = item;
        onOrientationChanged(activity, activity.getResources().getConfiguration().orientation);
        // Reads the LiveData value once; it can still be null before the status is known, and
        // setStatus then shows the unlock button.
        setStatus(statusViewModel.getStatus().getValue());
    }

    public void setStatus(Boolean accessible) {
        Button unlock = activity.findViewById(R.id.buttonUnlock);
        unlock.setText(activity.getString(R.string.unlock_for_coins, item.getPrice()));
        // Only TRUE counts as accessible, so null and false both show unlock and hide open.
        unlock.setVisibility(Boolean.TRUE.equals(accessible) ? View.GONE : View.VISIBLE);
        activity.findViewById(R.id.buttonOpen).setVisibility(Boolean.TRUE.equals(accessible) ? View.VISIBLE : View.GONE);
    }

    public void onOrientationChanged(Activity activity, int orientation) {
        LinearLayout buttons = activity.findViewById(R.id.itemButtons);
        // Landscape puts the buttons side by side; portrait and an undefined orientation stack
        // them.
        buttons.setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }
}
