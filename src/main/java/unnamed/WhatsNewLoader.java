/*
 * Delivers release-notes text for version "4.8.1". loadWhatsNew does nothing when the stored
 * "whatsnew_last" preference already holds that version. Otherwise it loads "whatsnew.json" and
 * hands the array to parseWhatsNew, which passes the chosen text to the callback.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class WhatsNewLoader {

    /**
     * Only the first object whose "version" equals "4.8.1" is used, and the callback runs at most
     * once; a null array or no match means no call. The text is picked by the default locale's
     * language code, then by "en", then empty. For example, with language "de" and only an "en"
     * key, the English text is passed on.
     */
    public static void parseWhatsNew(JSONArray array, TextCallback callback) {
        String text;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null && object.has("version")) {
                    if ("4.8.1".equals(object.optString("version"))) {
                        String locale = Locale.getDefault().getLanguage();
                        if (object.has(locale)) {
                            text = object.optString(locale);
                        } else if (object.has("en")) {
                            text = object.optString("en");
                        } else {
                            text = "";
                        }
                        callback.onText(text);
                        return;
                    }
                }
            }
        }
    }

    public static void loadWhatsNew(final Context context, final TextCallback callback) {
        if (Prefs.getInstance().getString("whatsnew_last", "").equals("4.8.1")) {
            return;
        }
        JsonFileLoader.loadJsonArray(context, array -> parseWhatsNew(array, callback), "whatsnew.json");
    }
}
