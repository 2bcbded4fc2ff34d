package unnamed;

import org.json.JSONObject;

/**
 * JSON reading helpers.
 */
public class JsonUtils {
    /** The string under key, or "" when it is missing. */
    public static String getString(JSONObject json, String key) {
        return json.optString(key, "");
    }
}
