/*
 * Wraps a private "prefs" file for plain string reads, the storage tree URI and a list of saved
 * skins. The skins are stored as one JSON array string under "saved_skins". Editor.save first
 * removes any skin with the same BuildSettings key and then appends, so after a save each key
 * appears once. Every write uses apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrovan.project.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App preferences: saved skins, the storage tree URI and plain strings.
 */
public class Prefs {
    public static final Prefs instance = new Prefs();
    public static final Prefs store = instance;

    public static Prefs getInstance() {
        return instance;
    }

    /**
     * Fetched again on each call from App.getContext() rather than held in a field.
     */
    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public JSONArray getSavedSkins() {
        try {
            return new JSONArray(prefs().getString("saved_skins", "[]"));
        } catch (JSONException e) {
            // Malformed stored text yields an empty list instead of an exception.
            return new JSONArray();
        }
    }

    public void removeSkin(String key) {
        JSONArray saved = getSavedSkins();
        JSONArray kept = new JSONArray();
        for (int i = 0; i < saved.length(); i++) {
            JSONObject skin = saved.optJSONObject(i);
            // Entries that are not JSON objects are dropped from the rewritten list, as are
            // entries whose key matches.
            if (skin != null && !new BuildSettings(skin).getKey().equals(key)) kept.put(skin);
        }
        prefs().edit().putString("saved_skins", kept.toString()).apply();
    }

    public String getTreeUri() {
        return prefs().getString("tree_uri", "");
    }

    public void setTreeUri(String uri) {
        prefs().edit().putString("tree_uri", uri).apply();
    }

    public static class Editor {
        /** Adds a skin to the saved list (once per key). */
        public static void save(JSONObject skin) {
            instance.removeSkin(new BuildSettings(skin).getKey());
            JSONArray saved = instance.getSavedSkins();
            saved.put(skin);
            prefs().edit().putString("saved_skins", saved.toString()).apply();
        }
    }
}
