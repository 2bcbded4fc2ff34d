/*
 * Process-wide settings object that stores the drawing color, the background color and a camera
 * position in a preferences store named "Settings", and sets up the folder for the app's files.
 * createInstance must run before getInstance is used; until then getInstance returns null. Each
 * color is kept as four separate float keys, one per channel.
 */
package com.calrovan.project.editor.settings;

import android.content.Context;
import android.os.Environment;

import com.calrovan.project.editor.utils.AppColor;
import com.calrovan.project.editor.zlib.utils.PreferencesHelper;

import java.io.File;

public class Settings {

    private static Settings instance;
    private String appFolderPath;
    private PreferencesHelper preferences;

    public Settings(Context context) {
        this.preferences = new PreferencesHelper(context, "Settings");
        // The public pictures directory is used when the platform provides one, otherwise the
        // app's private files directory. An Editor subfolder is made inside it, and mkdirs leaves
        // an existing folder as it is.
        File appFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (appFolder != null) {
            appFolderPath = appFolder.getPath() + "/Editor/";
        } else {
            appFolderPath = context.getFilesDir() + "/Editor/";
        }
        new File(appFolderPath).mkdirs();
    }

    public static void createInstance(Context context) {
        instance = new Settings(context);
    }

    public static Settings getInstance() {
        return instance;
    }

    public String getAppFolderPath() {
        return appFolderPath;
    }

    public AppColor getBackgroundColor() {
        AppColor c = new AppColor();
        // Channels are on a 0 to 255 scale, as the alpha default shows; a background that was
        // never saved reads as opaque black.
        c.r = preferences.getFloat("BackgroundColorR", 0f);
        c.g = preferences.getFloat("BackgroundColorG", 0f);
        c.b = preferences.getFloat("BackgroundColorB", 0f);
        c.a = preferences.getFloat("BackgroundColorA", 255);
        return c;
    }

    public float getCameraPosition() {
        // A camera position that was never saved reads as 46.
        return preferences.getFloat("CameraPosition", 46f);
    }

    public AppColor getColor() {
        AppColor c = new AppColor();
        // A drawing color that was never saved reads as (102, 187, 106) at full alpha.
        c.r = preferences.getFloat("ColorR", 102f);
        c.g = preferences.getFloat("ColorG", 187f);
        c.b = preferences.getFloat("ColorB", 106f);
        c.a = preferences.getFloat("ColorA", 255);
        return c;
    }

    public void saveBackgroundColor(float r, float g, float b, float a) {
        preferences.set("BackgroundColorR", r);
        preferences.set("BackgroundColorG", g);
        preferences.set("BackgroundColorB", b);
        preferences.set("BackgroundColorA", a);
    }

    public void saveCameraPosition(float cameraPosition) {
        preferences.set("CameraPosition", cameraPosition);
    }

    public void saveColor(float r, float g, float b, float a) {
        preferences.set("ColorR", r);
        preferences.set("ColorG", g);
        preferences.set("ColorB", b);
        preferences.set("ColorA", a);
    }

    /**
     * The AppColor overloads unpack the four channels into the float setters above, so both forms
     * write the same keys.
     */
    public void saveBackgroundColor(AppColor c) {
        saveBackgroundColor(c.r, c.g, c.b, c.a);
    }

    public void saveColor(AppColor c) {
        saveColor(c.r, c.g, c.b, c.a);
    }

}
