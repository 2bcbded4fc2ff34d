package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Carries a JSON object through an Intent or a saved state (extra "JSON_OBJECT_KEY").
 */
public class SerializableJson implements Serializable {
    private final String json;

    public SerializableJson(JSONObject object) {
        json = object.toString();
    }

    /** A holder for JSON sent as text (the catalogue's "JSON_OBJECT" extra). */
    public static SerializableJson fromString(String json) {
        try {
            return new SerializableJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getJson() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
