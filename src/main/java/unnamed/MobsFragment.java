package unnamed;

import android.content.Context;

import org.json.JSONException;

import java.util.Collection;

/** Tab of the crafting guide listing the mobs. */
public class MobsFragment extends ItemsFragment {

    @Override
    protected Collection<? extends CraftEntry> load(Context context) throws JSONException {
        return CraftDataManager.getInstance().getMobs(context);
    }
}
