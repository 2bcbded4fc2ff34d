/*
 * The category reaches the fragment only through its arguments, which both onCreateView and pick
 * read. Names arrive asynchronously from AddonExporter into an adapter that starts empty. A tap
 * turns the shown name into an element through create. It then either hands the element to an
 * editor activity and finishes the host, or loads the element's defaults and returns them as the
 * host's result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrovan.project.apps.addonscreator.activity.items.FoodActivity;
import com.calrovan.project.apps.addonscreator.activity.items.ProjectileActivity;
import com.calrovan.project.apps.addonscreator.activity.mobs.MobActivity;
import com.calrovan.project.apps.addonscreator.models.Armor;
import com.calrovan.project.apps.addonscreator.models.Block;
import com.calrovan.project.apps.addonscreator.models.Different;
import com.calrovan.project.apps.addonscreator.models.Element;
import com.calrovan.project.apps.addonscreator.models.Food;
import com.calrovan.project.apps.addonscreator.models.Instrument;
import com.calrovan.project.apps.addonscreator.models.Material;
import com.calrovan.project.apps.addonscreator.models.Mechanism;
import com.calrovan.project.apps.addonscreator.models.Mob;
import com.calrovan.project.apps.addonscreator.models.Plant;
import com.calrovan.project.apps.addonscreator.models.Projectile;
import com.calrovan.project.apps.addonscreator.models.Transport;
import com.calrovan.project.apps.addonscreator.models.Weapon;

import java.util.ArrayList;

/**
 * The catalogue names of one category. A pick returns the new element, with its catalogue
 * defaults, to the screen that started the host activity; food, mobs and projectiles first pass
 * through their editor, which loads their defaults and forwards the result.
 */
public class ItemListFragment extends Fragment {
    /**
     * Created in onCreateView, so filter calls made before the view exists do nothing.
     */
    private ArrayAdapter<String> adapter;

    /**
     * Must be called before the fragment shows its view, since onCreateView and pick read the
     * category from these arguments and need them present.
     */
    public void setCategory(String category) {
        Bundle args = new Bundle();
        args.putString("category", category);
        setArguments(args);
    }

    /**
     * Uses ArrayAdapter's own filter, which keeps names whose whole text or any space-separated
     * word starts with the typed text, ignoring case; empty text shows every name again.
     */
    public void filter(String text) {
        if (adapter != null) adapter.getFilter().filter(text);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // Each emitted list is appended with addAll while the view lives, rather than replacing
        // what is already shown.
        new AddonExporter(requireActivity()).fetchElementNames(getArguments().getString("category")).observe(getViewLifecycleOwner(), adapter::addAll);
        // The name is read from the adapter, so after filtering a position still maps to the name
        // actually shown.
        list.setOnItemClickListener((parent, view, position, id) -> pick(adapter.getItem(position)));
        return list;
    }

    private void pick(String name) {
        Activity activity = requireActivity();
        Element element = create(getArguments().getString("category"), name);
        // Only these three element types go through an editor; every other category returns
        // straight away with its loaded defaults.
        Class<?> editor = element instanceof Food ? FoodActivity.class : element instanceof Mob ? MobActivity.class
                : element instanceof Projectile ? ProjectileActivity.class : null;
        if (editor != null) {
            Intent intent = new Intent(activity, editor);
            intent.putExtra("Element", element);
            // FORWARD_RESULT makes the editor's result go to whoever started the host activity,
            // which is why the host finishes right after starting it.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            activity.finish();
        } else {
            // load(null, element) fills in the catalogue defaults; the host sets its result and
            // finishes only once the loaded element arrives.
            new AddonExporter(activity).load(null, element).observe(getViewLifecycleOwner(), loaded -> {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Element", loaded));
                activity.finish();
            });
        }
    }

    /**
     * Derives a key from the display name, lowercased with spaces turned into underscores, and
     * uses it both for the "pa:" id and for the icon path. For example, category "block" and name
     * "Oak Planks" give id "pa:oak_planks" and texture DEFAULTS + "block/icons/oak_planks.png".
     */
    static Element create(String category, String name) {
        String key = name.toLowerCase().replace(" ", "_");
        String id = "pa:" + key;
        Element element;
        switch (category) {
            case "armor": element = new Armor(id, name); break;
            case "block": element = new Block(id, name); break;
            case "different": element = new Different(id, name); break;
            case "food": element = new Food(id, name); break;
            case "instrument": element = new Instrument(id, name); break;
            case "material": element = new Material(id, name); break;
            case "mechanism": element = new Mechanism(id, name); break;
            case "weapon": element = new Weapon(id, name); break;
            case "projectile": element = new Projectile(id, name); break;
            case "plant": element = new Plant(id, name); break;
            case "transport": element = new Transport(id, name); break;
            // Any category not listed above becomes a Mob.
            default: element = new Mob(id, name); break;
        }
        element.setTexture(AddonExporter.DEFAULTS + category + "/icons/" + key + ".png");
        return element;
    }
}
