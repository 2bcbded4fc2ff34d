/*
 * Helpers for skins: checking whether a skin file exists, deriving names and keys from a skin's
 * file name, building a list of save targets based on installed packages, loading a bitmap from a
 * local source or a URL, and opening the skin editor.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrovan.project.editor.ui.activity.ActivitySkinEditor;

import java.io.File;

public class SkinUtils {
    /**
     * Without read-storage permission this returns false. Otherwise it checks the pictures file
     * first, then getSkinFile with false, then with true, and stops at the first file that exists.
     */
    public static boolean skinExists(Activity activity, BuildSettings skin) {
        if (PermissionHelper.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            File path = SkinFileHelper.getPicturesFile(activity, skin);
            if (path.exists()) {
                return true;
            }
            path = SkinFileHelper.getSkinFile(skin, false);
            Log.d("SKINS PATH", path.getAbsolutePath());
            if (path.exists()) {
                return true;
            }
            path = SkinFileHelper.getSkinFile(skin, true);
            Log.d("SKINS PATH", path.getAbsolutePath());
            return path.exists();
        }
        return false;
    }

    public static String stripExtension(String str) {
        if (str == null) return null;
        if (str.isEmpty()) return "";
        if (str.indexOf(".") < 0) return str;
        // Cuts at the first dot, so "steve.skin.png" gives "steve". A name with no dot is returned
        // unchanged, and null stays null.
        return str.substring(0, str.indexOf("."));
    }

    public static ArrayAdapter<String> createSaveOptionsAdapter(Activity activity) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return view;
            }
        };
        adapter.add(activity.getString(com.calrovan.project.R.string.save_to_gallery));
        // Options are added only for installed packages, so positions vary. If only the trial
        // package is installed, position 1 is the trial option.
        if (PackageHelper.isAppInstalled(activity, MinecraftLauncher.PACKAGE, false))
            adapter.add(activity.getString(com.calrovan.project.R.string.save_to_minecraft));
        if (PackageHelper.isAppInstalled(activity, "com.mojang.minecrafttrialpe", false))
            adapter.add(activity.getString(com.calrovan.project.R.string.save_to_minecraft_trial));
        return adapter;
    }

    public static void loadBitmapInto(Activity activity, String url, CloudContentLoader.Callback<Bitmap> callback) {
        if (activity == null || url == null) return;
        try {
            if (!url.contains("http://")) {
                BitmapLoader.load(activity, url, callback);
            } else if (!activity.isFinishing()) {
                Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callback.onResult(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        } catch (Exception e) {
            // On failure the error is reported and the callback is not called.
            ErrorReporter.getInstance().recordException(e);
        }
    }

    public static String buildSkinKey(BuildSettings skin) {
        // For example, a name of "Steve" and a file of "steve.png" give "Steve-steve", while
        // displayName gives "steve Steve".
        return skin.getName() + "-" + SkinUtils.stripExtension(skin.getFileName());
    }

    public static String displayName(BuildSettings skin) {
        return SkinUtils.stripExtension(skin.getFileName()) + " " + skin.getName();
    }

    public static void openSkinEditor(Activity activity, ExternalImage image) {
        Intent intent = new Intent(activity, ActivitySkinEditor.class);
        intent.setType("image/*");
        if (image.file != null) {
            // When the file is null, the editor receives only the MIME type and no stream.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + image.file.getAbsolutePath()));
        }
        activity.startActivity(intent);
    }
}
