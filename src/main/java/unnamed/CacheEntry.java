/*
 * Holds a content file's raw JSON text with its server update time and parses that text on demand,
 * so each call to getArray or getObject builds a new JSON value from the same string.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A cached content file: its JSON text and the update time it had on the server.
 */
public class CacheEntry implements Serializable {
    private final String data;
    private final long updateTime;

    public CacheEntry(String data, long updateTime) {
        this.data = data;
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Malformed text, or text that holds an object rather than an array, gives an empty array
     * instead of an exception.
     */
    public JSONArray getArray() {
        try {
            return new JSONArray(data);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public JSONObject getObject() {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
