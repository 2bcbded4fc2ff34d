/*
 * Each getter reads one key from the JSON held by CraftEntry at call time, so missing keys give
 * defaults: "" for text, 0 for numbers. open hands the entry to the mob screen through the base
 * open.
 */
package unnamed;

import android.app.Activity;

import com.calrovan.project.apps.craftguide.activity.ActivityMob;

import org.json.JSONObject;

import java.util.ArrayList;

/** A mob of the crafting guide; its drops name items. */
public class Mob extends CraftEntry {

    public Mob(JSONObject json) {
        super(json);
    }

    /** Name of a string resource holding the mob's name, or "". */
    public String getNameKey() {
        return json.optString("nameKey");
    }

    public String getCategory() {
        return json.optString("category");
    }

    @Override
    public String getImagePath() {
        return imagePath("mobs");
    }

    public double getHealth() {
        // Health may be fractional, such as 10.5; a missing or non-numeric value gives 0.
        return json.optDouble("health", 0);
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getSpawnRequirements() {
        return json.optString("spawnRequirements");
    }

    public String getExperience() {
        return json.optString("experience");
    }

    /**
     * optInt truncates a fractional damage, so 2.5 becomes 2, and gives 0 when the key is missing.
     */
    public int getEasyDamage() {
        return json.optInt("easyDamage");
    }

    public int getNormalDamage() {
        return json.optInt("normalDamage");
    }

    public int getHardDamage() {
        return json.optInt("hardDamage");
    }

    public ArrayList<String> getDrops() {
        return list("drops");
    }

    @Override
    public void open(Activity activity) {
        open(activity, ActivityMob.class);
    }
}
