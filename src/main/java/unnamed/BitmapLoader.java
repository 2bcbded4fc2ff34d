package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Loads a bitmap that is not on the web: a file path or a content/file URI. */
public class BitmapLoader {
    public static void load(Activity activity, String url, CloudContentLoader.Callback<Bitmap> callback) {
        Uri uri = Uri.parse(url);
        try (InputStream in = uri.getScheme() == null ? new java.io.FileInputStream(url) : activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) callback.onResult(bitmap);
        } catch (IOException e) {
            ErrorReporter.getInstance().recordException(e);
        }
    }
}
