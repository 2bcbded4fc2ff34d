package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows an image of the assets ("/craft-guide/items/Coal.png") in a view; a missing file leaves the view as it is. */
public final class AssetImageLoader {

    private AssetImageLoader() {
    }

    public static void loadImage(Context context, String path, ImageView view) {
        if (path == null || view == null) {
            return;
        }
        try (InputStream in = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            Log.w("AssetImageLoader", "no image " + path);
        }
    }
}
