/*
 * A list tab whose entries come from the overridable load, called synchronously while the view is
 * created. The default source is RecipeParser's recipes, and subclasses swap in another source.
 * Each row's entry opens itself on the host activity when tapped.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;

/** Tab of the crafting guide listing the item types; a tap opens the entry. */
public class ItemsFragment extends Fragment {
    private String title;
    private RecyclerView recyclerView;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null until onCreateView has run.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Override to change what the tab lists; it runs on the main thread during view creation.
     */
    protected Collection<? extends CraftEntry> load(Context context) throws JSONException {
        return new RecipeParser(context).getRecipes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<CraftEntry> entries = new ArrayList<>();
        try {
            entries.addAll(load(requireContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The tapped entry is looked up in the adapter's items at click time, so it is the entry
        // shown at that position now.
        recyclerView.setAdapter(new CraftAdapter<>(requireContext(), entries, position -> ((CraftAdapter<?>) recyclerView.getAdapter()).items.get(position).open(requireActivity())));
        return recyclerView;
    }
}
