/*
 * Wraps one biome's JSON object through CraftEntry. Its opt accessors give 0 or an empty string
 * for a missing key instead of throwing, and open starts ActivityBiome for this biome.
 */
package unnamed;

import android.app.Activity;

import com.calrovan.project.apps.craftguide.activity.ActivityBiome;

import org.json.JSONObject;

import java.util.ArrayList;

/** A biome of the crafting guide; its features name items or mobs. */
public class Biome extends CraftEntry {
    /** The plain (not localized) name. */
    public String title;

    public Biome(JSONObject json) {
        super(json);
        // Copies name as CraftEntry's constructor set it, so later changes to name do not reach
        // title.
        title = name;
    }

    public int getId() {
        return json.optInt("id");
    }

    @Override
    public String getImagePath() {
        // Passes "biomes" as the image folder to CraftEntry's imagePath.
        return imagePath("biomes");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getTemperature() {
        return json.optString("temperature");
    }

    public ArrayList<String> getFeatures() {
        // Reads the "features" key through CraftEntry's list helper.
        return list("features");
    }

    @Override
    public void open(Activity activity) {
        open(activity, ActivityBiome.class);
    }
}
