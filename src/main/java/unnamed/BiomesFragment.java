package unnamed;

import android.content.Context;

import org.json.JSONException;

import java.util.Collection;

/** Tab of the crafting guide listing the biomes. */
public class BiomesFragment extends ItemsFragment {

    @Override
    protected Collection<? extends CraftEntry> load(Context context) throws JSONException {
        return CraftDataManager.getInstance().getBiomes(context);
    }
}
