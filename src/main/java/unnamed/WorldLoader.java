package unnamed;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the game's worlds: the folders under minecraftWorlds (the granted storage tree, or the
 * game's folder on external storage) that hold a world (db/, level.dat).
 */
public class WorldLoader {
    public static List<WorldSave> load(boolean zipped, Context context) {
        StorageFile root = StorageFile.hasMinecraftWorldsAccess(context)
                ? new StorageFile(StorageFile.buildDocumentFile())
                : new StorageFile(Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds");
        List<WorldSave> worlds = new ArrayList<>();
        StorageFile[] folders = root.exists() ? root.listFiles() : null;
        if (folders == null) return worlds;
        for (StorageFile folder : folders) {
            WorldSave world = new WorldSave(folder, zipped);
            if (world.restoreWorld(context)) worlds.add(world);
        }
        return worlds;
    }
}
