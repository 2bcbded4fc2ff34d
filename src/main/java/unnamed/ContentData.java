package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the content items shipped as JSON arrays in the app's assets. */
public class ContentData {
    public static List<BuildSettings> read(Context context, String fileName) {
        List<BuildSettings> items = new ArrayList<>();
        try (InputStream in = context.getAssets().open(fileName)) {
            JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) items.add(new BuildSettings(array.getJSONObject(i)));
        } catch (IOException | JSONException e) {
            ErrorReporter.getInstance().recordException(e);
        }
        return items;
    }

    /** The item of that name in any shipped content file, or null. */
    public static BuildSettings findByName(Context context, String name) {
        try {
            for (String file : context.getAssets().list(""))
                if (file.endsWith(".json"))
                    for (BuildSettings item : read(context, file))
                        if (name.equals(item.getName())) return item;
        } catch (IOException e) {
            ErrorReporter.getInstance().recordException(e);
        }
        return null;
    }
}
