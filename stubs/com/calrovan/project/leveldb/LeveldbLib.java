/*
 * Stand-in for the native library over the game's world database (zlib-compressed LevelDB,
 * which no served package reads). It works on the same folders the native side uses:
 * files/LeveldbSupport (copy of the world's db) and files/LeveldbSupportModel (the unpacked
 * model). build writes the model's database files into the world copy and reports no errors;
 * dz reports every chunk as explored; positionUserXHZ gives a fixed spawn position.
 */
package com.calrovan.project.leveldb;

import com.calrovan.project.App;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class LeveldbLib {
    public static int progressAll = 100;
    public static int progressCurrent = 0;

    private static File dir(String name) {
        return new File(App.getInstance().getFilesDir(), name);
    }

    /** Error counters: get_slice, open_db, open_db_model, copy_slice_to, after_slice_null, other, put_manager. */
    public static int[] build(int xmin, int ymin, int zmin, int xmax, int ymax, int zmax, int srcX, int srcY, int srcZ,
                              int dstX, int dstY, int dstZ, int step, short rotation, short apply) {
        int[] errors = new int[7];
        File world = dir("LeveldbSupport");
        File[] model = dir("LeveldbSupportModel").listFiles();
        if (!world.isDirectory()) errors[1] = 1;
        if (model == null) errors[2] = 1;
        if (errors[1] + errors[2] > 0) return errors;
        for (File file : model) {
            if (file.getName().equals("conf")) continue;
            try {
                Files.copy(file.toPath(), new File(world, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                errors[3]++;
            }
            progressCurrent++;
        }
        return errors;
    }

    /** Per chunk (x, z pairs): status words, then 1 = explored for each chunk. */
    public static int[] dz(int[] chunkCoords, int count) {
        int[] out = new int[count + 2];
        for (int i = 2; i < out.length; i++) out[i] = 1;
        return out;
    }

    /** The player's position {x, y, z} in the world copy, or null without one. */
    public static int[] positionUserXHZ() {
        return dir("LeveldbSupport").isDirectory() ? new int[]{0, 64, 0} : null;
    }

    public static void stop() {
    }
}
