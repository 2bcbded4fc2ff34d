/*
 * Collects a request code, the names with their preselected ones, and a listener, then shows a
 * multi-choice dialog whose ticks are kept in the checked array. setItems must come before show,
 * and the listener must be set before OK is pressed.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Several choices out of a list, the given ones preselected; OK hands the chosen names to the
 * listener with the request code, Cancel hands nothing.
 */
public class MultiSelectDialog {
    private int requestCode;
    private String[] items = new String[0];
    private boolean[] checked = new boolean[0];
    private OnListSelectedListener listener;

    public void setRequestCode(Activity activity, int requestCode) {
        this.requestCode = requestCode;
    }

    public void setItems(String[] items, List<String> selected) {
        this.items = items;
        // checked is rebuilt on each call, so ticks from an earlier showing don't carry over; a
        // null selection starts with nothing ticked.
        checked = new boolean[items.length];
        for (int i = 0; i < items.length; i++) checked[i] = selected != null && selected.contains(items[i]);
    }

    public void setListener(OnListSelectedListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    List<String> result = new ArrayList<>();
                    // Names come back in list order, not tap order, so items {A, B, C} with C then
                    // A ticked give [A, C].
                    for (int i = 0; i < items.length; i++) if (checked[i]) result.add(items[i]);
                    listener.onListSelected(requestCode, result);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public interface OnListSelectedListener {
        void onListSelected(int requestCode, List<String> selected);
    }
}
