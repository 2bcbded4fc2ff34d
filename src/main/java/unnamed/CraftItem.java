/*
 * Wraps one item's JSON object from the crafting guide and reads a field on each getter call. The
 * has-methods check only that a key is present, and the list getters return empty lists for
 * missing keys. Opening the item starts ActivityItem with its name as an extra.
 */
package unnamed;

import android.app.Activity;

import com.calrovan.project.apps.craftguide.activity.ActivityItem;

import org.json.JSONObject;

import java.util.ArrayList;

/** An item: its 9-cell crafting grid (row order, "" = empty cell), smelting input, brewing pair. */
public class CraftItem extends CraftEntry {

    public CraftItem(JSONObject json) {
        super(json);
    }

    public JSONObject getDisplayName() {
        return getLocalizedNames();
    }

    public int getId() {
        return json.optInt("id");
    }

    /** The text "null" when the item has no data value. */
    public String getDataValue() {
        // Returns the literal text "null" rather than a null reference when the key is missing.
        return json.optString("data", "null");
    }

    @Override
    public String getImagePath() {
        // Builds "/craft-guide/items/", then NameHelper.toKey of the name with its colons removed,
        // then ".png".
        return imagePath("items");
    }

    public String getColor() {
        return json.optString("color");
    }

    public boolean hasCrafting() {
        return json.has("crafting");
    }

    public ArrayList<String> getCraftingItems() {
        return list("crafting");
    }

    public int getCraftCount() {
        // An item with no count key makes one.
        return json.optInt("count", 1);
    }

    public boolean hasSmelting() {
        return json.has("smelting");
    }

    public String getSmeltingItem() {
        return json.optString("smelting");
    }

    public boolean hasBrewing() {
        return json.has("brewing");
    }

    public ArrayList<String> getBrewingItems() {
        return list("brewing");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getType() {
        return json.optString("type");
    }

    @Override
    public void open(Activity activity) {
        open(activity, ActivityItem.class);
    }
}
