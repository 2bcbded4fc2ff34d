package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.calrovan.project.R;

/** Tells the user that the store could not complete the purchase. */
public class BillingErrorDialog {
    public void show(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.error).setMessage(R.string.billing_error)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
