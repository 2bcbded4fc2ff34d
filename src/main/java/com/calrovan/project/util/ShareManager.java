/*
 * Shares a text through the system chooser, adding an image when one can be fetched. ShareTask
 * runs in two steps: doInBackground loads the first image link synchronously off the main thread
 * and stores the bitmap in the media store, then onPostExecute runs on the main thread and builds
 * an ACTION_SEND intent from the constructor's text and that image's URI, if there is one.
 */
package com.calrovan.project.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.google.firebase.crash.FirebaseCrash;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareManager {
    /**
     * Shares a text with the first of the item's images (comma-separated links); without the image the
     * text alone is shared.
     */
    public static class ShareTask extends AsyncTask<String, Void, Uri> {
        private final Context context;
        private final String text;

        public ShareTask(Context context, String text) {
            this.context = context;
            this.text = text;
        }

        @Override
        protected Uri doInBackground(String... imageLinks) {
            try {
                // All whitespace is stripped before splitting on commas, so "a.png, b.png" yields
                // "a.png"; only the first array argument of execute is read.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageLinks[0].replaceAll("\\s+", "").split(",")[0]);
                // Any exception while loading or inserting is reported and gives null, which makes
                // onPostExecute share the text alone.
                return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null));
            } catch (Exception e) {
                FirebaseCrash.report(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Uri image) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
                intent.setType("image/*");
            }
            context.startActivity(Intent.createChooser(intent, null));
        }
    }
}
