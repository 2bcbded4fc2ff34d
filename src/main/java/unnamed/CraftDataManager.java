/*
 * Reads the crafting guide's four asset files as raw text into a map once per process, then parses
 * that text on each request into entry objects. Each getter calls init first, and init reads only
 * the kinds still missing, so a file that failed to open is tried again later while files already
 * read are kept. A kind with no text makes the getters throw JSONException.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The crafting guide's data: JSON arrays in assets/craft-guide/{items,mobs,biomes,types}.json.
 * The files are read once; every get parses a fresh list.
 */
public class CraftDataManager {
    private static final String[] KINDS = {"items", "mobs", "biomes", "types"};
    private static CraftDataManager instance;
    /**
     * Raw file text keyed by kind; a kind is present only after its whole file was read.
     */
    private final Map<String, String> files = new HashMap<>();

    public static synchronized CraftDataManager getInstance() {
        if (instance == null) {
            instance = new CraftDataManager();
        }
        return instance;
    }

    /** Reads the data files from the assets, those not read yet. */
    public synchronized void init(Context context) {
        for (String kind : KINDS) {
            if (files.containsKey(kind)) {
                continue;
            }
            try (InputStream in = context.getAssets().open("craft-guide/" + kind + ".json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the asset in 8 KB blocks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                files.put(kind, out.toString("UTF-8"));
            } catch (IOException e) {
                Log.e("CraftDataManager", "craft-guide/" + kind + ".json", e);
            }
        }
    }

    public ArrayList<CraftItem> getItems(Context context) throws JSONException {
        // The unchecked cast holds because entries builds only CraftItem objects for "items"; the
        // same goes for Mob with "mobs" and Biome with "biomes".
        return (ArrayList) entries(context, "items");
    }

    public ArrayList<Mob> getMobs(Context context) throws JSONException {
        return (ArrayList) entries(context, "mobs");
    }

    public ArrayList<Biome> getBiomes(Context context) throws JSONException {
        return (ArrayList) entries(context, "biomes");
    }

    /**
     * Returns the parsed types array itself rather than entry objects.
     */
    JSONArray getTypes(Context context) throws JSONException {
        init(context);
        String text = files.get("types");
        if (text == null) {
            throw new JSONException("no craft-guide/types.json");
        }
        return new JSONArray(text);
    }

    private ArrayList<CraftEntry> entries(Context context, String kind) throws JSONException {
        init(context);
        String text = files.get(kind);
        if (text == null) {
            throw new JSONException("no craft-guide/" + kind + ".json");
        }
        JSONArray array = new JSONArray(text);
        ArrayList<CraftEntry> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            // Any kind other than "items" or "mobs" becomes a Biome, so a call with "types" would
            // yield Biome objects.
            list.add(kind.equals("items") ? new CraftItem(json) : kind.equals("mobs") ? new Mob(json) : new Biome(json));
        }
        return list;
    }
}
