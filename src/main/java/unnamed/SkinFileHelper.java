/*
 * Manages skin image files on Android storage. Their paths are derived from BuildSettings, and the
 * files are copied into the shared Pictures folder and two fixed game directories, then deleted
 * from these and from app storage. Gallery copies are also registered with MediaStore.
 * fixOptionsFile rewrites an options.txt so that its two skin keys point at Standard_Custom, and
 * getSkinPrice looks up a fixed price table. The remaining methods are static path helpers that
 * the copy and delete methods build on. IOExceptions in the copy, gallery and options methods are
 * caught and printed or reported to ErrorReporter rather than thrown.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SkinFileHelper {
    /**
     * Does nothing without storage permission. localPath is appended to the external storage path
     * as plain text, so it needs its own leading separator, and the folder is created when
     * missing. A missing options.txt is created with just the two keys. In an existing file every
     * line is kept, but any line containing a key is replaced whole, so "game_skintypefull:Steve"
     * becomes "game_skintypefull:Standard_Custom"; a key the file lacks is not added.
     */
    public static void fixOptionsFile(String localPath) {
        BufferedReader br = null;
        BufferedWriter bw = null;
        List<String> strings = new ArrayList<>();

        if (!StoragePermissions.isGranted()) {
            return;
        }
        try {
            File dic = Environment.getExternalStorageDirectory();
            File selected = new File(dic.getAbsolutePath() + localPath);

            if (!selected.exists()) {
                selected.mkdirs();
            }
            File f = new File(selected, "options.txt");

            if (!f.exists()) { //If file is not exists
                Log.d("SkinsUtil", "doInBackground: File Servers not exists");
                String CustomSkiinStandart = "game_skintypefull:Standard_Custom";
                String CustomSkiinStandartnew = "game_lastcustomskinnew:Standard_Custom";

                // The two lines are joined by one "\n" with no trailing newline, whereas the
                // rewrite path below ends every line with one.
                String ser = CustomSkiinStandart + "\n" + CustomSkiinStandartnew;
                FileWriterUtil.writeToFile(f, ser);
            } else { //If file is exists
                // The whole file is read into memory before the FileWriter is opened, because
                // opening it truncates the file and any unread lines would be lost.
                br = new BufferedReader(new FileReader(f));
                String line;
                while ((line = br.readLine()) != null) {
                    Log.d("SkinsUtil", "readStringsFile: " + line);
                    if (line.contains("game_skintypefull")) {
                        line = line.replace(line, "game_skintypefull:Standard_Custom");
                    }
                    if (line.contains("game_lastcustomskinnew")) {
                        line = line.replace(line, "game_lastcustomskinnew:Standard_Custom");
                    }
                    strings.add(line);
                }
                // write the edited lines back to the file
                bw = new BufferedWriter(new FileWriter(f));
                for (String str : strings) {
                    bw.write(str);
                    bw.write("\n");
                    Log.d("SkinsUtil", "writeStringsFile: " + str);
                }
                br.close();
                bw.flush(); //apply writing to file;
                bw.close();
            }
        } catch (IOException e) {
            // Failures go only to ErrorReporter, so the caller cannot tell whether the file was
            // written.
            ErrorReporter.getInstance().reportException(e);
        } finally {
            // Closes what a failed read or write left open; a second close is harmless.
            try {
                if (br != null) br.close();
                if (bw != null) bw.close();
            } catch (IOException e) {
                ErrorReporter.getInstance().reportException(e);
            }
        }
    }
    /**
     * Falls back to the app's internal files directory when the public Pictures directory is null;
     * the file name is the prefixed base name from getSkinBaseName.
     */
    public static File getPicturesFile(Context context, BuildSettings settings) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (folder == null) folder = context.getFilesDir();
        return new File(folder + "/" + getSkinBaseName(settings));
    }
    /**
     * Builds a path under external storage in one of two fixed game directories, with the trial
     * flag choosing the one whose package segment ends in ".trial". The file name comes from the
     * source file URL.
     */
    public static File getSkinFile(BuildSettings settings, boolean trial) {
        return new File(Environment.getExternalStorageDirectory() +
                (trial ? "/games/com.mojang.trial/minecraftpe/" : "/games/com.mojang/minecraftpe/") +
                PathUtils.toFileName(settings.getSourceFileUrl()));
    }
    /**
     * Replaces every ".png" in the base name with ".mcpack"; a name without ".png" comes back
     * unchanged.
     */
    public static String getPackFileName(BuildSettings settings) {
        return getSkinBaseName(settings).replace(".png", ".mcpack");
    }
    /**
     * Joins the app's external files directory with the path ContentPaths gives for these
     * settings; getPreviewPath and getSkinPath start from the same prefix.
     */
    public static String getPackDirectory(Context context, BuildSettings settings) {
        return context.getExternalFilesDir(null) + ContentPaths.getPathFor(settings);
    }
    /**
     * Uses the save name without the prefix, so save name "hero" gives ".../hero_preview.png"
     * inside the pack directory.
     */
    public static String getPreviewPath(Context context, BuildSettings settings) {
        return context.getExternalFilesDir(null) + ContentPaths.getPathFor(settings) + settings.getSaveName() + "_preview.png";
    }
    /**
     * Returns the price listed for count under the given genre, and 0 for any unlisted count or
     * unmatched genre. Genre matching is case-sensitive, and a null genre throws
     * NullPointerException. For example, ("robots", 59) gives 1000 and ("robots", 60) gives 0. The
     * same count can differ by genre: 98 gives 500 under "military" but 100 under "joke".
     */
    public static int getSkinPrice(String genre, int count) {
        switch (genre) {
            case "military":
                return switch (count) {
                    case 98, 294, 463 -> 500;
                    case 63, 100, 114, 127, 273, 446, 458, 473 -> 100;
                    case 77, 101, 117, 201, 214, 269, 335 -> 200;
                    default -> 0;
                };
            case "animal":
                return switch (count) {
                    case 48, 171, 229, 294, 375, 397 -> 100;
                    case 12, 44, 263, 469 -> 500;
                    case 465 -> 200;
                    case 416 -> 600;
                    case 219, 228, 296, 310, 340, 471 -> 2000;
                    default -> 0;
                };
            case "robots":
                return switch (count) {
                    case 93, 130, 139, 163, 337, 390, 419, 479, 484 -> 100;
                    case 47, 58, 197, 286, 331, 475 -> 200;
                    case 255 -> 500;
                    case 149 -> 700;
                    case 59 -> 1000;
                    default -> 0;
                };
            case "monsters":
                return switch (count) {
                    case 46, 129, 212, 236, 323, 405, 468 -> 100;
                    case 26, 254, 498 -> 200;
                    case 246, 437, 470 -> 500;
                    case 435 -> 600;
                    case 134, 274, 282 -> 1000;
                    case 196 -> 2000;
                    default -> 0;
                };

            case "baby":
                return switch (count) {
                    case 16, 33, 96, 425, 247, 318, 427, 442, 460, 478 -> 100;
                    case 6, 363, 492 -> 200;
                    case 177, 402-> 500;
                    case 134, 239 -> 1000;
                    case 468 -> 2000;
                    default -> 0;
                };
            case "boys":
                return switch (count) {
                    case 38, 116, 177, 216 -> 100;
                    case 19, 139, 193, 314, 383, 490 -> 200;
                    case 249, 235, 432, 434 -> 500;
                    case 281 -> 600;
                    case 422, 437 -> 1000;
                    case 467 -> 2000;
                    default -> 0;
                };
            case "anime":
                return switch (count) {
                    case 4, 8, 72, 149, 286, 298, 308 -> 100;
                    case 186, 347, 460 -> 200;
                    case 41, 488 -> 500;
                    case 476 -> 700;
                    case 221 -> 1000;
                    case 198, 458 -> 2000;
                    case 129 -> 800;
                    case 429 -> 3000;
                    default -> 0;
                };
            case "joke":
                return switch (count) {
                    case 46, 48, 66, 98, 221, 253, 276, 284, 365 -> 100;
                    case 55, 330, 474, 484 -> 200;
                    case 14 -> 500;
                    case 239, 243,500 -> 1000;
                    case 304 -> 2000;
                    default -> 0;
                };
            case "girls":
                return switch (count) {
                    case 12, 32, 43, 60, 171, 190, 412 -> 100;
                    case 204, 287, 474 -> 200;
                    case 96, 220, 250, 318 -> 500;
                    case 459 -> 100;
                    case 419 -> 600;
                    case 385, 450 -> 700;
                    default -> 0;
                };
            case "games":
                return switch (count) {
                    case 52, 77, 183, 262, 304, 357, 405, 416, 449, 472, 474 -> 100;
                    case 130, 257, 356 -> 200;
                    case 121 -> 500;
                    case 57, 289 -> 1000;
                    case 290 -> 2000;
                    default -> 0;
                };
            case "heroes":
                return switch (count) {
                    case 98, 118, 125, 362, 475 -> 200;
                    case 49, 122, 341, 359, 363, 385, 443 -> 500;
                    case 302, 481, 498 -> 1000;
                    case 391, 423 -> 100;
                    case 280 -> 2000;
                    default -> 0;
                };
            case "characters":
                return switch (count) {
                    case 56, 99, 141, 210, 236, 270, 277, 396, 465 -> 100;
                    case 24, 25, 68,95,101, 191 -> 200;
                    case 190, 336, 436 -> 500;
                    default -> 0;
                };
            /** Camo costs **/
            case "camouflage":
                return switch (count) {
                    case 12, 33, 43, 38, 46, 53, 92, 115, 186 -> 100;
                    case 132, 142, 194 -> 200;
                    case 73, 74, 189, 197 -> 500;
                    case 71 -> 1000;
                    case 60 -> 2000;
                    default -> 0;
                };
            default:
                return 0;
        }
    }
    public static String getSkinBaseName(BuildSettings settings) {
        // A null or empty prefix leaves the name alone; otherwise they are joined with "_". For
        // example, prefix "pack" and name "hero" give "pack_hero".
        return settings.getSavePrefix() == null || settings.getSavePrefix().isEmpty() ? settings.getSaveName() : settings.getSavePrefix() + "_" + settings.getSaveName();
    }
    /**
     * Uses the same directory prefix as getPackDirectory, but the file name comes from the source
     * file URL rather than the save name.
     */
    public static String getSkinPath(Context context, BuildSettings settings) {
        return context.getExternalFilesDir(null) + ContentPaths.getPathFor(settings) + PathUtils.toFileName(settings.getSourceFileUrl());
    }
    /**
     * Removes up to five copies: the app-storage skin, the .mcpack in the pack directory, the
     * Pictures copy and both game-directory copies. Each file is deleted only if it exists, and a
     * failed delete is ignored. No MediaStore row is removed here.
     */
    public static void deleteSkinFiles(Context context, BuildSettings settings) {
        File skinFile = new File(getSkinPath(context, settings));
        if (skinFile.exists()) skinFile.delete();

        File packFile = new File(getPackDirectory(context, settings) + getPackFileName(settings));
        if (packFile.exists()) packFile.delete();

        File previewFile = getPicturesFile(context, settings);
        if (previewFile.exists()) previewFile.delete();

        File binSkinFile = getSkinFile(settings, false);
        if (binSkinFile.exists()) binSkinFile.delete();

        File binSkinTrialFile = getSkinFile(settings, true);
        if (binSkinTrialFile.exists()) binSkinTrialFile.delete();
    }
    /**
     * Copies the file to the trial or regular path from getSkinFile. Any exception is printed and
     * swallowed, so the caller cannot tell whether the copy happened.
     */
    public static void copyToSkinFile(File in, BuildSettings settings, boolean trial) {
        try {
            FileCopier.copy(in, getSkinFile(settings, trial));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies the image into the Pictures location first and then registers that copy, so an
     * IOException during the copy leaves nothing registered.
     */
    public static void saveToGallery(Context context, BuildSettings settings, ExternalImage img) {
        File out = getPicturesFile(context, settings);
        try {
            FileCopier.copy(img.file,out);
            addToMediaStore(context, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Records the image as PNG, with the current time as the date taken. From API level Q on, it
     * inserts a pending row under Pictures, streams the file's bytes into it and then clears the
     * pending flag. On earlier levels it inserts a row whose DATA column holds the file's path, so
     * no bytes are copied.
     */
    public static void addToMediaStore(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        ContentResolver contentResolver = context.getContentResolver();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri imageUri = contentResolver.insert(collection, values);
            // A null Uri means no row was created; the IOException is thrown and caught here only
            // to print its trace before returning.
            if (imageUri == null) {
                try {
                    throw new IOException("Failed to create new MediaStore record.");
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            OutputStream stream = null;
            try {
                stream = contentResolver.openOutputStream(imageUri);
                if (stream == null) {
                    throw new IOException("Failed to get output stream.");
                }
                FileCopier.copy(file, stream);
                // The stream is closed before the pending flag is cleared, so all bytes are
                // written before the row is published.
                stream.close();
                // The row becomes visible only once IS_PENDING is cleared after the copy.
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                contentResolver.update(imageUri, values, null, null);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy removes its empty row.
                contentResolver.delete(imageUri, null, null);
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else{
            // Before Q the row only refers to the file by its path, so the file must already exist
            // there; an IllegalArgumentException from the insert is printed and ignored.
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            try{
                contentResolver.insert(collection, values);
            }catch(IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

}
