package unnamed;

import android.app.Activity;
import android.os.Environment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calrovan.project.apps.addonscreator.models.Element;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

/**
 * Where add-ons live (projects under addonsDir, exported .mcaddon files under ROOT_DIR) and the
 * catalogue a new element starts from: names per category, default values per element.
 */
public class AddonExporter {
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/games/com.mojang/mod-maker";
    public static final String addonsDir = ROOT_DIR + "/addons";
    static final String DEFAULTS = "gs://addon-assets.example/mod-maker/default/";
    private final Activity activity;

    public AddonExporter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Defaults of a new element from DEFAULTS/kind/name.json (kind = class name in lower case); the
     * element is returned unchanged when there is no such file.
     */
    @SuppressWarnings("unchecked")
    public <T extends Element> LiveData<T> load(String name, T element) {
        MutableLiveData<T> result = new MutableLiveData<>();
        String key = (name == null ? element.getName() : name).toLowerCase().replace(" ", "_");
        String kind = element.getClass().getSimpleName().toLowerCase();
        CloudContentLoader.requestJsonObject(activity, DEFAULTS + kind + "/" + key + ".json", json -> {
            Gson gson = new Gson();
            JsonObject tree = gson.toJsonTree(element).getAsJsonObject();
            JsonObject defaults = JsonParser.parseString(json.toString()).getAsJsonObject();
            for (String field : defaults.keySet()) tree.add(field, defaults.get(field));
            result.setValue((T) gson.fromJson(tree, element.getClass()));
        });
        return result;
    }

    /** Element names of a catalogue category (the string array of that name). */
    public LiveData<List<String>> fetchElementNames(String category) {
        int id = activity.getResources().getIdentifier(category, "array", activity.getPackageName());
        return new MutableLiveData<>(Arrays.asList(activity.getResources().getStringArray(id)));
    }
}
