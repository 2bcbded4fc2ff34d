package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/** Names of crafting-guide entries: keys, localized names, names of raw recipe entries. */
public final class NameHelper {

    private NameHelper() {
    }

    /** The key of an entry name, used in Intents and image file names: "Iron Ingot" gives "Iron_Ingot". */
    public static String toKey(String name) {
        return name.trim().replace(' ', '_');
    }

    /** The name for the device language, else the fallback. */
    public static String localize(JSONObject names, String fallback) {
        return names == null ? fallback : names.optString(Locale.getDefault().getLanguage(), fallback);
    }

    /** The shown name of a raw entry (an item name or a group such as "Any Dye"). */
    public static String findName(String entry, List<CraftItem> items) {
        for (CraftItem item : items) {
            if (toKey(item.name).equals(toKey(entry))) {
                return localize(item.getLocalizedNames(), item.name);
            }
        }
        return entry;
    }

    /** The app's string resource named key, else the fallback. */
    public static String getLocalizedName(Context context, String key, String fallback) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? fallback : context.getString(id);
    }
}
