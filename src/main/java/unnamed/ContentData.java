package unnamed;

import android.content.Context;

import com.calrovan.project.json.JsonDataParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The content items of the shipped lists (read as the catalogue reads them), as BuildSettings. */
public class ContentData {
    public static List<BuildSettings> read(Context context, String fileName) {
        List<BuildSettings> items = new ArrayList<>();
        try {
            JSONArray array = JsonDataParser.getJsonArrayFromStorage(context, fileName);
            for (int i = 0; i < array.length(); i++) items.add(new BuildSettings(array.getJSONObject(i)));
        } catch (JSONException e) {
            ErrorReporter.getInstance().recordException(e);
        }
        return items;
    }

    /** The item of that name in any shipped content list, or null. */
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
