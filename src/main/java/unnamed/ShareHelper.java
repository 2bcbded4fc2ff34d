/*
 * Builds ACTION_SEND intents and starts them through the system chooser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shares an image or a text through the system chooser.
 */
public class ShareHelper {

    public static void shareUri(Context context, Uri uri, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the chosen app read the URI. The chooser starts as a new task, so a context that is
        // not an activity works.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void shareFile(Context context, File file, String text) {
        shareUri(context, Uri.fromFile(file), text);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // Has no NEW_TASK flag, so the context must be an activity.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
