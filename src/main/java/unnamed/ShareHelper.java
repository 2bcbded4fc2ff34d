package unnamed;

import android.content.Context;
import android.content.Intent;

/** Hands content to the apps the user picks through the system share sheet. */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null));
    }
}
