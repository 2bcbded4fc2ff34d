/*
 * Shared state and helpers for the crafting guide's detail screens. Subclasses fill the item, mob
 * and biome lists and the view fields, then find entries by name and open other entries' screens.
 * Both sides of a lookup go through NameHelper.toKey before they are compared, and navigation
 * passes the key as the "name" extra to ActivityItem or ActivityMob.
 */
package unnamed;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.calrovan.project.apps.craftguide.activity.ActivityItem;
import com.calrovan.project.apps.craftguide.activity.ActivityMob;

import java.util.ArrayList;

/** Base of the crafting guide's detail screens (item, mob, biome): data lists and links. */
public class BaseCraftActivity extends CraftGuideBaseActivity {
    public CraftDataManager dataManager;
    public ArrayList<CraftItem> allItems = new ArrayList<>();
    public ArrayList<Mob> mobs = new ArrayList<>();
    public ArrayList<Biome> biomes = new ArrayList<>();
    /**
     * Filled in by subclasses; nothing here sets it.
     */
    public int itemPosition;
    public String itemName;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public LinearLayout recipesSection;

    public void setScreenTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and then the title is
        // left as it is.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public String normalizeName(String name) {
        return NameHelper.toKey(name);
    }

    /** Index in allItems of the item with that name or key, or -1. */
    public int findItemIndex(String name) {
        return indexOf(allItems, name);
    }

    public int findMobIndex(String name) {
        return indexOf(mobs, name);
    }

    public int indexOfBiome(String name) {
        return indexOf(biomes, name);
    }

    /**
     * A linear scan in which the first match wins; because both sides are converted to keys, a
     * display name and its key find the same entry.
     */
    private static int indexOf(ArrayList<? extends CraftEntry> entries, String name) {
        for (int i = 0; i < entries.size(); i++) {
            if (NameHelper.toKey(entries.get(i).name).equals(NameHelper.toKey(name))) {
                return i;
            }
        }
        return -1;
    }

    public void openItem(String key) {
        startActivity(new Intent(this, ActivityItem.class).putExtra("name", key));
    }

    public void openMob(String key) {
        startActivity(new Intent(this, ActivityMob.class).putExtra("name", key));
    }
}
