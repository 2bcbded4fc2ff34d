/*
 * Stores add-on projects on disk and moves them in and out of .mcaddon zips. save writes a
 * folder's two JSON files. loadAddons rebuilds a Model from each folder's addon.json. load and
 * exportAddon rebuild elements from elements.json through each entry's stored class name.
 * importAddon scans a zip for those two files and writes them into the folder named by the model.
 * The returned LiveData already hold their value, because all the work runs on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calrovan.project.apps.addonscreator.models.Element;
import com.calrovan.project.apps.addonscreator.models.Model;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The add-on projects on disk: one folder per add-on under AddonExporter.addonsDir holding
 * addon.json (the model) and elements.json (its elements, each with its class). Lists, deletes,
 * exports a project to ROOT_DIR/name.mcaddon and imports such a file back.
 */
public class AddonRepository {
    /**
     * These names set the project folder layout, the names of the zip entries and the suffixes
     * import looks for, so changing one changes all three.
     */
    static final String MODEL_FILE = "addon.json";
    static final String ELEMENTS_FILE = "elements.json";
    private final Context context;
    /**
     * This one Gson instance serializes elements and reads them back by reflection.
     */
    private final Gson gson = new Gson();

    public AddonRepository(Context context) {
        this.context = context;
        new File(AddonExporter.addonsDir).mkdirs();
    }

    public void save(Model model, List<Element> elements) {
        // The folder is named after the model, so saving a model whose name is already used
        // overwrites that project's files.
        File dir = new File(AddonExporter.addonsDir, model.getName());
        dir.mkdirs();
        try {
            // The model file is written first; if it fails, elements.json is not written and the
            // error is only shown as a toast.
            write(new File(dir, MODEL_FILE), modelJson(model).toString().getBytes(StandardCharsets.UTF_8));
            write(new File(dir, ELEMENTS_FILE), elementsJson(elements).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ToastHelper.show(context, e.getLocalizedMessage());
        }
    }

    public LiveData<List<Element>> load(String name) {
        // A missing or unreadable elements.json yields an empty list.
        return new MutableLiveData<>(readElements(new File(AddonExporter.addonsDir, name)));
    }

    public LiveData<List<Model>> loadAddons() {
        List<Model> models = new ArrayList<>();
        // Only subfolders are taken, and listFiles returns null when the folder cannot be listed.
        File[] dirs = new File(AddonExporter.addonsDir).listFiles(File::isDirectory);
        if (dirs != null) {
            // Sorting by path orders the projects by folder name.
            Arrays.sort(dirs);
            for (File dir : dirs) {
                Model model = readModel(new File(dir, MODEL_FILE));
                // Folders whose addon.json is missing or malformed are skipped without notice.
                if (model != null) models.add(model);
            }
        }
        return new MutableLiveData<>(models);
    }

    public void deleteAddon(String name) {
        delete(new File(AddonExporter.addonsDir, name));
    }

    /**
     * Writes the .mcaddon: a behaviour pack (manifest, add-on data, elements) and a resource pack
     * (manifest), each in its own folder of the zip.
     */
    public void exportAddon(Model model, ExportCallback callback) {
        // The elements held in memory are used when there are any, and otherwise they are read
        // from the saved project.
        List<Element> elements = model.getElements().isEmpty() ? readElements(new File(AddonExporter.addonsDir, model.getName())) : model.getElements();
        File file = new File(AddonExporter.ROOT_DIR, model.getName() + ".mcaddon");
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // For a model named "Cows" the entries are "Cows BP/manifest.json", "Cows
            // BP/addon.json", "Cows BP/elements.json" and "Cows RP/manifest.json".
            String bp = model.getName() + " BP/";
            String rp = model.getName() + " RP/";
            putEntry(zip, bp + "manifest.json", manifest(model, "data", true));
            putEntry(zip, bp + MODEL_FILE, modelJson(model));
            putEntry(zip, bp + ELEMENTS_FILE, elementsJson(elements));
            putEntry(zip, rp + "manifest.json", manifest(model, "resources", false));
        } catch (IOException e) {
            callback.onResult(false);
            return;
        }
        // The callback hears true only after the zip has been closed, on the calling thread.
        callback.onResult(true);
    }

    /**
     * Reads a picked .mcaddon and stores its add-on as a project. Status: 0 = no add-on in the
     * file, 2 = imported.
     */
    public LiveData<Integer> importAddon(Uri uri) {
        int status = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             ZipInputStream zip = new ZipInputStream(in)) {
            JsonObject model = null;
            // Defaults to an empty array, so a zip without elements.json still imports a project
            // with no elements.
            JsonArray elements = new JsonArray();
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // The match needs a folder before the name: "Cows BP/addon.json" matches, but a
                // top-level "addon.json" does not; if several entries match, the last one read
                // wins.
                if (entry.getName().endsWith("/" + MODEL_FILE)) {
                    // read stops at the end of the current entry, because ZipInputStream reports
                    // the end of each entry as the end of the stream.
                    model = JsonParser.parseString(read(zip)).getAsJsonObject();
                } else if (entry.getName().endsWith("/" + ELEMENTS_FILE)) {
                    elements = JsonParser.parseString(read(zip)).getAsJsonArray();
                }
            }
            if (model != null) {
                // The folder name comes from the model's "name" property, so an existing project
                // of that name is overwritten.
                File dir = new File(AddonExporter.addonsDir, model.get("name").getAsString());
                dir.mkdirs();
                write(new File(dir, MODEL_FILE), model.toString().getBytes(StandardCharsets.UTF_8));
                write(new File(dir, ELEMENTS_FILE), elements.toString().getBytes(StandardCharsets.UTF_8));
                status = 2;
            }
        } catch (Exception e) {
            // Any failure, such as bad JSON or a missing "name", reports 0.
            status = 0;
        }
        return new MutableLiveData<>(status);
    }

    private JsonObject modelJson(Model model) {
        JsonObject json = new JsonObject();
        json.addProperty("name", model.getName());
        json.addProperty("author", model.getAuthor());
        json.addProperty("version", model.getVersion());
        json.addProperty("description", model.getDescription());
        // A null Uri is stored as the text "null", which readModel later parses back into a Uri.
        json.addProperty("imageUri", String.valueOf(model.getImageUri()));
        json.addProperty("imagePath", model.getImagePath());
        return json;
    }

    private Model readModel(File file) {
        try {
            JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            // All five of these properties must be present, or the exception makes the method
            // return null; note that description comes before version in the constructor.
            Model model = new Model(json.get("name").getAsString(), json.get("author").getAsString(),
                    json.get("description").getAsString(), json.get("version").getAsString(), Uri.parse(json.get("imageUri").getAsString()));
            // imagePath is optional, and when it is absent or JSON null the Model keeps its own
            // value.
            if (json.has("imagePath") && !json.get("imagePath").isJsonNull()) model.setImagePath(json.get("imagePath").getAsString());
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    private JsonArray elementsJson(List<Element> elements) {
        JsonArray array = new JsonArray();
        for (Element element : elements) {
            JsonObject json = gson.toJsonTree(element).getAsJsonObject();
            // readElements passes this class name to Class.forName, so the class must still exist
            // under that name for the entry to load.
            json.addProperty("type", element.getClass().getName());
            array.add(json);
        }
        return array;
    }

    private List<Element> readElements(File dir) {
        ArrayList<Element> elements = new ArrayList<>();
        try {
            String text = new String(Files.readAllBytes(new File(dir, ELEMENTS_FILE).toPath()), StandardCharsets.UTF_8);
            for (JsonElement json : JsonParser.parseString(text).getAsJsonArray()) {
                Class<?> type = Class.forName(json.getAsJsonObject().get("type").getAsString());
                // An entry that fails stops the loop, but the elements read before it are kept and
                // returned.
                elements.add((Element) gson.fromJson(json, type));
            }
        } catch (Exception e) {
            // no saved elements
        }
        return elements;
    }

    private JsonObject manifest(Model model, String moduleType, boolean dependsOnResources) {
        JsonArray version = new JsonArray();
        String[] parts = model.getVersion().split("\\.");
        for (int i = 0; i < 3; i++) {
            version.add(i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0);
        }
        JsonObject header = new JsonObject();
        header.addProperty("name", model.getName());
        header.addProperty("description", model.getDescription());
        // UUIDs come from the name and a salt, so re-exporting the same name gives the same UUIDs.
        header.addProperty("uuid", uuid(model, moduleType));
        header.add("version", version);
        JsonObject module = new JsonObject();
        module.addProperty("type", moduleType);
        module.addProperty("uuid", uuid(model, moduleType + "-module"));
        module.add("version", version);
        JsonArray modules = new JsonArray();
        modules.add(module);
        JsonObject json = new JsonObject();
        json.addProperty("format_version", 2);
        json.add("header", header);
        json.add("modules", modules);
        if (dependsOnResources) {
            JsonObject dep = new JsonObject();
            // uuid(model, "resources") equals the resource pack's header UUID, which ties the
            // behaviour pack to its resource pack.
            dep.addProperty("uuid", uuid(model, "resources"));
            dep.add("version", version);
            JsonArray deps = new JsonArray();
            deps.add(dep);
            json.add("dependencies", deps);
        }
        return json;
    }

    private static String uuid(Model model, String salt) {
        // nameUUIDFromBytes builds a name-based UUID from an MD5 hash, so the same input always
        // gives the same UUID.
        return UUID.nameUUIDFromBytes((model.getName() + "/" + salt).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static void putEntry(ZipOutputStream zip, String name, JsonElement json) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(json.toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // Children are deleted first because File.delete does not remove a directory that still
        // has files; for a plain file listFiles returns null, so the file is deleted directly.
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    public interface ExportCallback {
        void onResult(boolean success);
    }
}
