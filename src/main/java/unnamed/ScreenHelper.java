/*
 * Static helpers applied to an activity's window and views. setup runs tool bar installation, the
 * home-as-up button and the status bar style in that order, so the home button applies to the tool
 * bar just installed. Each helper that looks up a view does nothing when the layout lacks that
 * view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrovan.project.R;

/**
 * Screen set-up shared by the screens: tool bar, home button, status bar, coins header.
 */
public class ScreenHelper {
    public static void setupActionBar(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Activities without a toolbar view, or that are not AppCompat, keep their current action
        // bar.
        if (toolbar != null && activity instanceof AppCompatActivity)
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
    }

    public static void setupHomeButton(Activity activity) {
        if (!(activity instanceof AppCompatActivity)) return;
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        if (bar != null) bar.setDisplayHomeAsUpEnabled(true);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes and other visibility flags are kept. With light
        // true, dark status bar icons are requested.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setFullscreen(Activity activity, boolean fullscreen) {
        if (fullscreen) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Tool bar with home button and the status bar style. */
    public static void setup(Activity activity, boolean lightStatusBar) {
        setupActionBar(activity);
        setupHomeButton(activity);
        setLightStatusBar(activity, lightStatusBar);
    }

    /**
     * Unlike setup, this touches only the status bar style and leaves the action bar alone.
     */
    public static void setupScreen(Activity activity, boolean lightStatusBar) {
        setLightStatusBar(activity, lightStatusBar);
    }

    /**
     * Has the same effect as setup.
     */
    public static void configureWindow(Activity activity, boolean lightStatusBar) {
        setup(activity, lightStatusBar);
    }

    /** Shows or hides the coins header (R.id.coinsLayout) of the screen. */
    public static void setCoinsVisible(Activity activity, boolean visible) {
        View header = activity.findViewById(R.id.coinsLayout);
        if (header != null) header.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows the coins the user holds in the coins header (R.id.textCoins). */
    public static void updateCoins(Activity activity) {
        TextView coins = activity.findViewById(R.id.textCoins);
        // Shows the current total from SkinPurchaseHelper as plain digits, so 150 gives "150".
        if (coins != null) coins.setText(String.valueOf(SkinPurchaseHelper.getCoins()));
    }
}
