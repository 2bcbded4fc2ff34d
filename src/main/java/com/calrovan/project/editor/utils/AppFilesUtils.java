/*
 * Builds file paths inside the app folder from Settings and saves a libGDX texture as a PNG,
 * either as a gallery image or as a skin handed to Minecraft. saveTexture is the shared writer: on
 * Android 10 and later it streams the PNG into a MediaStore record, and on older versions it
 * writes the file at the given path and then registers it. When events are enabled it then either
 * shares the image or posts an EventSaveResult on the EventBus, depending on the static
 * ActivitySkinEditor.SHOULD_SHARE flag, which it clears on both branches. On Android 10 and later
 * saveTextureToMCPE skips saveTexture and builds an .mcpack in app storage instead.
 */
package com.calrovan.project.editor.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.calrovan.project.App;
import com.calrovan.project.editor.eventbus.EventSaveResult;
import com.calrovan.project.editor.settings.Settings;
import com.calrovan.project.editor.ui.activity.ActivitySkinEditor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.BaseFileUtils;
import unnamed.EventLogger;
import unnamed.MinecraftLauncher;
import unnamed.ShareHelper;
import unnamed.SkinPackImporter;

public class AppFilesUtils extends BaseFileUtils {
    public final static String TAG = AppFilesUtils.class.getSimpleName();

    /**
     * Name of the working skin image in the app folder; existTempFile and pathTempFile resolve it
     * through filePath.
     */
    public static final String TEMP_FILE_NAME = "skin_steve.png";

    public static boolean existTempFile(){
        return fileExist(TEMP_FILE_NAME);
    }

    public static boolean fileExist(String filename) {
        return new File(filePath(filename)).exists();
    }

    public static String filePath(String file_name) {
        // The name is appended with no separator inserted, so the folder path must end with one
        // for the result to land inside the folder.
        return Settings.getInstance().getAppFolderPath() + file_name;
    }

    public static String getMcpackFilename(Context context, String type, String name, String packDir) {
        final File fileDir = context.getExternalFilesDir(null);
        // Falls back to internal storage when getExternalFilesDir returns null. For example, type
        // "skins", packDir "editor" and name "custom" give
        // <base>/mastermcpe/skins/editor/custom.mcpack.
        String baseDir = (fileDir == null ? context.getFilesDir() : fileDir).getPath() + "/mastermcpe/";
        return baseDir + type + "/" + packDir + "/" + name + ".mcpack";
    }

    public static String getMinecraftPath(String minecrafPath) {
        // minecrafPath is appended to the storage root as given, and custom.png is appended to it
        // directly, so the argument should start and end with a separator.
        String dirPath = Environment.getExternalStorageDirectory() + minecrafPath;
        File file = new File(dirPath);
        // Creates any missing folders before returning so callers can write the file at once; an
        // existing folder is left as it is.
        file.mkdirs();
        return dirPath + "custom.png";
    }

    public static String getNewFileName() {
        // Returns the first of File1.png through File99.png that is free in the app folder; with
        // File1 and File2 present the result is File3.png.
        for (int i = 1; i < 100; i++) {
            String filename = "File" + i + ".png";
            if(!fileExist(filename)){
                return filename;
            }
        }
        // Reached only when all 99 names are taken; the millisecond timestamp gives a name outside
        // that series.
        return "File" + System.currentTimeMillis() + ".png";
    }

    public static String pathTempFile() {
        return filePath(TEMP_FILE_NAME);
    }

    public static void saveTexture(Context context, Texture texture, String path, boolean isEventEnable) {
        Log.d("SaveSkin", "saveTexture");
        String separator = File.separator;
        // The last path segment becomes the image title and display name, so /x/File3.png is
        // listed as File3.png; on Android 10 and later the rest of the path is not used.
        String[] resultDirArr = path
                .split(separator);

        Uri uri = null;
        boolean saved = true;
        if(texture != null) {
            TextureData textureData = texture.getTextureData();
            // The texture data must be prepared before consumePixmap can hand out pixels.
            if (!textureData.isPrepared()) {
                textureData.prepare();
            }
            Pixmap pixmap = textureData.consumePixmap();

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, resultDirArr[resultDirArr.length - 1]);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, resultDirArr[resultDirArr.length - 1]);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            ContentResolver resolver = context.getContentResolver();
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // Scoped storage: write the image through a MediaStore record
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + separator + "Editor");
                    uri = resolver.insert(collection, values);
                    if (uri == null) {
                        throw new IOException("Failed to create new MediaStore record.");
                    }
                    try (OutputStream stream = resolver.openOutputStream(uri)) {
                        if (stream == null) {
                            throw new IOException("Failed to open output stream.");
                        }
                        // The initial buffer is sized at 1.5 bytes per pixel, which is 6144 bytes
                        // for a 64 by 64 skin. setFlipY(false) writes the rows in the pixmap's
                        // stored order.
                        PixmapIO.PNG writer = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
                        writer.setFlipY(false);
                        writer.write(stream, pixmap);
                        writer.dispose();
                    }

                } catch (IOException e) {
                    // Removes the half-created MediaStore entry so no empty image stays in the
                    // gallery, and the result reports the failure.
                    if (uri != null) {
                        resolver.delete(uri, null, null);
                    }
                    saved = false;
                    e.printStackTrace();
                }
            } else {
                // On older versions the PNG is written to the given absolute path first, then
                // registered with MediaStore through its DATA column.
                PixmapIO.writePNG(Gdx.files.absolute(path), pixmap);
                try {
                    values.put(MediaStore.Images.Media.DATA, path);
                    uri = resolver.insert(collection, values);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("SaveSkin", "saveTexture: sendEventResult " + isEventEnable);
        if(isEventEnable){
            // A successful save with sharing requested posts no EventSaveResult, because the share
            // takes its place. The MediaStore uri is shared when one exists, and the File path is
            // used otherwise.
            if(ActivitySkinEditor.SHOULD_SHARE && saved) {
                try {
                    EventLogger.logEvent(App.getContext(), "skin", "CustomSkin");
                    if(uri != null){
                        ShareHelper.shareUri(context, uri, "Skin for Minecraft PE");
                    } else {
                        ShareHelper.shareFile(context, new File(path), "Skin for Minecraft PE");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Cleared in finally, so a share that throws still leaves the next save
                    // unshared.
                    ActivitySkinEditor.SHOULD_SHARE = false;
                }
            }else {
                // A failed save ends a share too: the failure is shown and nothing is shared.
                ActivitySkinEditor.SHOULD_SHARE = false;
                EventBus.getDefault().post(new EventSaveResult(saved));
            }
        }
    }

    public static void saveTextureToGallery(Context context, Texture texture) {
        Log.d(TAG, "saveTextureToGallery: filePath(getNewFileName()) " + filePath(getNewFileName()));
        saveTexture(context, texture, filePath(getNewFileName()), true);
    }

    public static void saveTextureToMCPE(Context context, Texture texture, boolean isOpenMC) {
        // getMinecraftPath also creates its folder, so this log line creates it on every Android
        // version.
        Log.d(TAG, "saveTextureToGallery: getMinecraftPath() " + getMinecraftPath(ActivitySkinEditor.minecraftPath));
        // Android 10+: pack the skin as .mcpack and hand it over for import
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            if(texture != null) {
                final File fileDir = context.getExternalFilesDir(null);
                // Same base folder as getMcpackFilename, giving <base>/mastermcpe/skins/editor.
                String baseDir = (fileDir == null ? context.getFilesDir() : fileDir).getPath() + "/mastermcpe/";
                String path = baseDir + "skins" + "/editor";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                TextureData textureData = texture.getTextureData();
                if (!textureData.isPrepared()) {
                    textureData.prepare();
                }
                Pixmap pixmap = textureData.consumePixmap();
                PixmapIO.PNG writer = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
                writer.setFlipY(false);

                File outputFile = new File(dir, "custom.png");
                try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    writer.write(outputStream, pixmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    // No pack is built from a missing or partial PNG.
                    EventBus.getDefault().post(new EventSaveResult(false));
                    return;
                } finally {
                    // Runs whether or not the write failed. The pixmap is released only when the
                    // texture does not own it (a texture made from a pixmap hands out its own).
                    writer.dispose();
                    if (textureData.disposePixmap()) pixmap.dispose();
                }
                // path has no trailing separator, so one is added before it is passed along with
                // the written PNG.
                File mcpack = SkinPackImporter.createMcpack("custom.mcpack", path + File.separator, outputFile);
                MinecraftLauncher.sendToMinecraft(context, "custom", "import", Uri.parse(mcpack.getPath()));
                // The posted result depends only on whether the pack file exists, and it is posted
                // after the import request has been sent.
                EventBus.getDefault().post(new EventSaveResult(mcpack.exists()));
            }
        }else {
            // Older versions reuse saveTexture with the path under external storage; isOpenMC is
            // read only on this branch.
            saveTexture(context, texture, getMinecraftPath(ActivitySkinEditor.minecraftPath), true);
            if (isOpenMC) {
                MinecraftLauncher.openMinecraft(context);
            }
        }
    }
}
