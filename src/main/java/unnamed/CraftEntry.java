package unnamed;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One entry of the crafting guide (item, mob, biome or item type), read from its JSON object in
 * the assets; the JSON keys are the getters' names.
 */
public abstract class CraftEntry {
    public String name;
    protected final JSONObject json;

    protected CraftEntry(JSONObject json) {
        this.json = json;
        this.name = json.optString("name");
    }

    public String getName() {
        return name;
    }

    /** Names by language code ("en", "ru", ...), or null. */
    public JSONObject getLocalizedNames() {
        return json.optJSONObject("names");
    }

    public String getImagePath() {
        return null;
    }

    /** Starts the screen of this entry. */
    public abstract void open(Activity activity);

    protected void open(Activity activity, Class<? extends Activity> screen) {
        activity.startActivity(new Intent(activity, screen).putExtra("name", name));
    }

    protected String imagePath(String folder) {
        return "/craft-guide/" + folder + "/" + NameHelper.toKey(name.replace(":", "")) + ".png";
    }

    /** The strings of a JSON array; empty when the key is missing. */
    protected ArrayList<String> list(String key) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
