/*
 * A map shared by the whole process, from path to parsed JSON array or object, which callers fill
 * after reading and which lasts until the process ends.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Content already read in this run, by path.
 */
public class JsonMemoryCache {
    private static final Map<String, Object> CACHE = new HashMap<>();

    public static JSONArray getArray(String path) {
        Object value = CACHE.get(path);
        // A path stored as an object reads as null here, and an array reads as null in getObject;
        // unknown paths also give null.
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    public static JSONObject getObject(String path) {
        Object value = CACHE.get(path);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public static void putArray(String path, JSONArray array) {
        CACHE.put(path, array);
    }

    public static void putObject(String path, JSONObject object) {
        CACHE.put(path, object);
    }
}
