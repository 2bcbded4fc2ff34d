/*
 * Static helpers that start other apps through Intents: a gallery picker, the store page with a
 * browser fallback, and a plain browser. They also turn a picked image Uri into a file path.
 */
package com.calrovan.project.editor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Intents to other apps: gallery picker, store page, browser.
 */
public class ExternalApps {

    public static void pickImage(Activity activity, int requestCode) {
        // The picked image comes back to the activity's onActivityResult under the given
        // requestCode.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A file path for the picked image: the file Uri's path, or the MediaStore DATA column of a
     * content Uri.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A null Uri gives null, not an empty path.
        if (uri == null) return null;
        if ("content".equals(uri.getScheme())) {
            // Content Uris are resolved through the MediaStore DATA column; try-with-resources
            // closes the cursor.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                // Takes the first row only; with no row, the code falls through to getPath().
                if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
            } catch (Exception e) {
                // A failed query is only logged, and the code falls through to getPath().
                e.printStackTrace();
            }
        }
        // File Uris, and content Uris that could not be resolved, return the Uri's own path part.
        return uri.getPath();
    }

    public static void showAppInMarket(Context context, String packageName) {
        try {
            start(context, Uri.parse("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            startBrowser(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void startBrowser(Context context, String url) {
        start(context, Uri.parse(url));
    }

    private static void start(Context context, Uri uri) {
        // NEW_TASK lets callers pass a non-Activity context, which needs the flag to start an
        // activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
