package unnamed;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/** Sets up a screen's action bar. */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    /** Shows the screen's action bar, with the up arrow when showHome is true. */
    public static void setup(Activity activity, boolean showHome) {
        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(showHome);
        }
    }
}
