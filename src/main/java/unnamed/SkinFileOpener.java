package unnamed;

import android.app.Activity;

import java.io.File;

/** Opens a downloaded skin in the skin editor. */
public class SkinFileOpener {
    public static void open(Activity activity, File file, BuildSettings skin) {
        SkinUtils.openSkinEditor(activity, new ExternalImage(file, 0, 1001, 1));
    }
}
