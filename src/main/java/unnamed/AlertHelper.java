/*
 * Keeps at most one alert in a static field. Each showAlert first dismisses the recorded alert if
 * the same activity owns it, then shows a new alert with a single OK button and records it.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** One alert at a time (an alert of another screen is only forgotten). */
public class AlertHelper {
    private static AlertDialog dialog;

    public static void showAlert(Activity activity, int title, int message, boolean cancelable) {
        dismissDialog(activity);
        // A null listener on OK means the button only closes the dialog.
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * An error dialog looks the same as any other alert.
     */
    public static void showErrorDialog(Activity activity, int title, int message, boolean cancelable) {
        showAlert(activity, title, message, cancelable);
    }

    public static void dismissDialog(Activity activity) {
        // Dialog records an Activity context as its owner, which is what this comparison checks.
        if (dialog != null && dialog.getOwnerActivity() == activity && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
