/*
 * Covers the screen with a spinner dialog that back presses and outside taps can't close. dismiss
 * closes only the dialog from the last show, and does nothing before any show.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/** A modal progress dialog. */
public class LoadingDialog {
    private Dialog dialog;

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    public void show(Activity activity) {
        dialog = new AlertDialog.Builder(activity).setView(new ProgressBar(activity)).setCancelable(false).show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
