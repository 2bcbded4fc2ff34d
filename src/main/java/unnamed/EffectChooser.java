/*
 * Shows a multi-choice dialog over a fixed array of effect names, pre-checked by matching them
 * against the current effects' names. The toggle handler and the OK handler share the checked
 * array, so OK sees the user's final choices and sends the new list to the activity. That activity
 * must implement EffectSelectListener.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.calrovan.project.apps.addonscreator.models.Effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-pick of effects by name; OK hands the new effect list to the host activity (an
 * EffectSelectListener). Effects kept keep their values, new ones start at Effect's defaults.
 */
public class EffectChooser {
    private String[] names = new String[0];
    private List<Effect> current = new ArrayList<>();

    public void setData(String[] names, List<Effect> current) {
        this.names = names;
        // A null list keeps the previous one, which is empty at the start.
        if (current != null) this.current = current;
    }

    public void show(Activity activity) {
        boolean[] checked = new boolean[names.length];
        // An effect counts as selected when any current effect has the same name.
        for (int i = 0; i < names.length; i++) checked[i] = find(names[i]) != null;
        new AlertDialog.Builder(activity)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    List<Effect> effects = new ArrayList<>();
                    for (int i = 0; i < names.length; i++) {
                        if (!checked[i]) continue;
                        Effect effect = find(names[i]);
                        // For example, with names A, B, C and current holding only B, checking C
                        // as well gives B's existing object and then a new Effect for C.
                        effects.add(effect != null ? effect : new Effect(names[i], 0.3, 0, 0));
                    }
                    ((EffectSelectListener) activity).onEffectsSelected(effects);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private Effect find(String name) {
        // The first effect with a matching name wins.
        for (Effect effect : current) if (name.equals(effect.getName())) return effect;
        return null;
    }

    public interface EffectSelectListener {
        void onEffectsSelected(List<Effect> effects);
    }
}
