/*
 * Holds a request code, an item array, the current value and a listener, then shows them as a
 * single-choice alert. The setters must run before show.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

/**
 * Single choice out of a list, the current value preselected; the choice goes to the listener
 * with the request code.
 */
public class SingleSelectDialog {
    private int requestCode;
    private String[] items = new String[0];
    private String current;
    private TextureChooser.TextureSelectListener listener;

    public void setRequestCode(Activity activity, int requestCode) {
        this.requestCode = requestCode;
    }

    public void setItems(String[] items, String current) {
        this.items = items;
        this.current = current;
    }

    public void setListener(TextureChooser.TextureSelectListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        // indexOf gives -1 when current is null or not in the items, and the dialog then shows no
        // item checked.
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, Arrays.asList(items).indexOf(current), (dialog, which) -> {
                    // The listener gets the tapped string rather than its index, and the dialog
                    // closes at once without a confirm step. A null listener makes the tap throw.
                    listener.onImageSelected(requestCode, items[which]);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
