package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.calrovan.project.apps.addonscreator.models.Element;

/**
 * Picks a crafting ingredient (a catalogue material) for a recipe slot; the host activity (an
 * ElementSelectListener) gets it with the slot number.
 */
public class ElementChooser {
    private int slot;

    public void setup(Activity activity, int slot) {
        this.slot = slot;
    }

    public void show(Activity activity) {
        new AddonExporter(activity).fetchElementNames("material").observeForever(names -> {
            String[] items = names.toArray(new String[0]);
            new AlertDialog.Builder(activity)
                    .setItems(items, (dialog, which) -> ((ElementSelectListener) activity)
                            .onElementSelected(slot, ItemListFragment.create("material", items[which])))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
    }

    public interface ElementSelectListener {
        void onElementSelected(int slot, Element element);
    }
}
