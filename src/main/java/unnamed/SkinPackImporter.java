/*
 * Packages a skin image for import into the game and then starts the game. importSkin picks a
 * source image, and because each later existing file overwrites skinPath, the pack skin file wins
 * over the pictures file, which wins over the stored skin path. On KitKat or newer it builds a
 * pack zip with createMcpack and launches with an import URI that points at the zip. On older
 * versions it copies the image to custom.png in the trial or full game folder, refreshes the
 * options file there and launches. Each failure shows a toast and stops.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinPackImporter {
    /**
     * Builds a skin pack zip holding the skin image, manifest.json and skins.json under output +
     * namefile. On a JSON error it returns File(""), and a failed write deletes its partial file,
     * so callers detect both with exists().
     */
    public static File createMcpack(String namefile, String output, File inputSkin) {
        // replace removes every occurrence of ".mcpack", so "blue.mcpack" gives "blue". That name
        // is used for the header name, the serialize and localization names, and the image entry
        // "blue.png".
        String packName = namefile.replace(".mcpack", "");
        Log.d("TAG", "MCPACK NAME = " + packName);

        try {
            JSONObject manifest = new JSONObject();
            manifest.putOpt("format_version", 1);
            {
                // generete header
                JSONObject header = new JSONObject();
                header.putOpt("name", packName);
                // The header and the module each get a fresh random UUID, so every call produces a
                // pack with new identities even for the same name.
                header.putOpt("uuid", UUID.randomUUID().toString());
                header.putOpt("version", new JSONArray(new int[]{1, 0, 0}));

                // generete module
                JSONArray modules = new JSONArray();
                {
                    JSONObject module = new JSONObject();
                    module.putOpt("type", "skin_pack");
                    module.putOpt("uuid", UUID.randomUUID().toString());
                    module.putOpt("version", new JSONArray(new int[]{1, 0, 0}));
                    modules.put(module);
                }
                manifest.putOpt("header", header);
                manifest.putOpt("modules", modules);
            }

            JSONObject skinJSON = new JSONObject();
            {
                skinJSON.putOpt("geometry", "skinpacks/skins.json");
                skinJSON.putOpt("serialize_name", packName);
                skinJSON.putOpt("localization_name", packName);
                JSONArray skins = new JSONArray();
                {
                    JSONObject skin = new JSONObject();
                    skin.putOpt("localization_name", "current");
                    skin.putOpt("geometry", "geometry.humanoid.custom");
                    skin.putOpt("texture", packName + ".png");
                    skin.putOpt("type", "free");
                    skins.put(skin);
                }
                skinJSON.putOpt("skins", skins);
            }
            // The result of mkdirs is not checked, so if the folder cannot be made, the failure
            // shows up when the zip stream opens below and is handled by the inner catch.
            File out = new File(output);
            if (!out.exists()) {
                out.mkdirs();
            }

            // This is plain string joining, so output must end with a separator. For example,
            // "/packs/" plus "blue.mcpack" gives "/packs/blue.mcpack".
            String outputPath = output + namefile;
            File mcpackFile = new File(outputPath);

            // Resources close in reverse order, so the input closes first. Closing the
            // ZipOutputStream finishes the archive and also closes its FileOutputStream.
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(mcpackFile));
                 FileInputStream fis = new FileInputStream(inputSkin)) {
                //png skin
                zipOutputStream.putNextEntry(new ZipEntry(packName + ".png"));
                byte[] bytes = new byte[fis.available()];
                fis.read(bytes);
                zipOutputStream.write(bytes);
                zipOutputStream.closeEntry();
                //manifest
                zipOutputStream.putNextEntry(new ZipEntry("manifest.json"));
                // Android's default charset is UTF-8, so the JSON text is stored as UTF-8 bytes.
                zipOutputStream.write(manifest.toString().getBytes());
                zipOutputStream.closeEntry();
                //skins.json
                zipOutputStream.putNextEntry(new ZipEntry("skins.json"));
                zipOutputStream.write(skinJSON.toString().getBytes());
                zipOutputStream.closeEntry();
            } catch (Exception e) {
                System.out.println(e.getMessage());
                mcpackFile.delete();
            }
            return mcpackFile;
        } catch (JSONException e) {
            e.printStackTrace();
            return new File("");
        }
    }

    public static void importSkin(Context context, BuildSettings buildSettings, boolean isMcee) {

        // An empty path means no source has been found yet; each existing file below replaces it,
        // so the last one checked wins.
        String skinPath = "";
        File getCurrentSKinFile = new File(SkinFileHelper.getSkinPath(context, buildSettings));
        if (getCurrentSKinFile.exists()) {
            skinPath = getCurrentSKinFile.toString();
        }
        File getCustomSkinFile = SkinFileHelper.getPicturesFile(context, buildSettings);
        if (getCustomSkinFile.exists()) {
            skinPath = getCustomSkinFile.toString();
        }
        // This is checked last, so the pack skin file takes priority over both earlier sources
        // whenever it exists.
        File getMcpackSkinFile = SkinFileHelper.getSkinFile(buildSettings, isMcee);
        if (getMcpackSkinFile.exists()) {
            skinPath = getMcpackSkinFile.toString();
        }

        if (skinPath.isEmpty()) {
            ToastHelper.show(context, "Cannot found skin image, try to download skin again");
            Log.e("SkinImportHelper", "Error found skin image");
            return;
        }

        // KITKAT is API level 19. From that level on the skin goes through a generated pack, and
        // below it the image is copied straight into the game folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String mcpackName = SkinFileHelper.getPackFileName(buildSettings);
            String outputPath = SkinFileHelper.getPackDirectory(context, buildSettings);
            File mcpack = SkinPackImporter.createMcpack(mcpackName, outputPath, new File(skinPath));

            // createMcpack reports both JSON and write failures through a File that does not
            // exist, so this one check covers both.
            if (!mcpack.exists()) {
                ToastHelper.show(context, "Error generate mcpack file, try to download skin again");
                Log.e("SkinImportHelper", "Error generate mcpack file");
                return;
            }

            // Parsing a bare file path gives a URI without a scheme whose path is the zip's
            // location.
            Uri data = Uri.parse(mcpack.toString());
            MinecraftLauncher.launchWithData(context, buildSettings.getPackageName(), "import", data);
        } else {
            try {
                // isMcee chooses the trial game folder over the full one, and in either case the
                // copied file is named custom.png.
                if (isMcee) {
                    FileCopier.copy(new File(skinPath), new File(Environment.getExternalStorageDirectory() + "/games/com.mojang.trial/minecraftpe/custom.png"));
                } else FileCopier.copy(new File(skinPath), new File(Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftpe/custom.png"));
            } catch (IOException e) {
                // A failed copy returns before the options file is touched or the game is
                // launched.
                e.printStackTrace();
                ToastHelper.show(context, "Error copy skin file, try to download skin again");
                return;
            }
            // The folder refreshed is the one the skin was copied into.
            SkinFileHelper.fixOptionsFile(isMcee ? "/games/com.mojang.trial/minecraftpe/" : "/games/com.mojang/minecraftpe/");
            // The older path launches without any data, since the game picks up the copied
            // custom.png itself.
            MinecraftLauncher.launch(context);
        }
    }

}
