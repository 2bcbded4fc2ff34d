/*
 * Turns the type array from CraftDataManager into guide entries and looks up the shown names of
 * types. Each entry is an anonymous CraftEntry over its JSON object. Its image path comes from the
 * "icon" field, and opening it starts ActivityFinder with the "type" field as an extra. Both
 * methods call getTypes on each use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrovan.project.apps.craftguide.activity.ActivityFinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/** The item types of the crafting guide (assets/craft-guide/types.json); each opens the finder. */
public class RecipeParser {
    private final Context context;

    public RecipeParser(Context context) {
        this.context = context;
    }

    public Collection<CraftEntry> getRecipes() throws JSONException {
        JSONArray types = CraftDataManager.getInstance().getTypes(context);
        ArrayList<CraftEntry> list = new ArrayList<>();
        for (int i = 0; i < types.length(); i++) {
            JSONObject type = types.getJSONObject(i);
            list.add(new CraftEntry(type) {
                @Override
                public String getImagePath() {
                    // For example, an icon "Iron Ingot" gives "/craft-guide/items/Iron_Ingot.png",
                    // and a missing icon gives "/craft-guide/items/.png".
                    return "/craft-guide/items/" + NameHelper.toKey(json.optString("icon")) + ".png";
                }

                @Override
                public void open(Activity activity) {
                    activity.startActivity(new Intent(activity, ActivityFinder.class).putExtra("type", json.optString("type")));
                }
            });
        }
        return list;
    }

    /** The shown name of an item type; the type itself when unknown. */
    public CharSequence getTypeName(String type) throws JSONException {
        JSONArray types = CraftDataManager.getInstance().getTypes(context);
        for (int i = 0; i < types.length(); i++) {
            JSONObject json = types.getJSONObject(i);
            // The first type with an equal "type" field wins. Its name is localized through
            // "names" with "name" as the fallback, and an unknown type returns the type string
            // itself.
            if (json.optString("type").equals(type)) {
                return NameHelper.localize(json.optJSONObject("names"), json.optString("name"));
            }
        }
        return type;
    }
}
