/*
 * Static helpers for the catalogue and drawer tests. The helpers that trigger UI work end with
 * Screens.idle, so the test sees settled views. open and page start screens, while list, click,
 * clickText, dialogTexts and dialogOk drive and read them. install registers a package with a
 * launcher screen in the shadow package manager, and serve and zip supply downloadable archives
 * from a local HTTP server. The class keeps no state, and a server returned by serve is stopped by
 * its caller.
 */
package com.calrovan.project.catalogue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.Screens;
import com.calrovan.project.activity.ActivityMain;
import com.calrovan.project.activity.content.ActivityContent;
import com.calrovan.project.fragment.FragmentNavDrawer;
import com.calrovan.project.items.nav.NavItem;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Helpers of the catalogue and drawer tests: screens, installed apps, dialogs and a local file server. */
public final class Catalogue {
    /**
     * The package name that item screens check for and launch; ItemScreensTest installs it
     * whenever the game must be present.
     */
    public static final String GAME = "com.mojang.minecraftpe";

    /**
     * Private, so the class is used only through its static methods.
     */
    private Catalogue() {
    }

    public static <T extends Activity> T open(Class<T> screen, String itemJson) {
        // The item goes in as JSON text under ActivityContent.JSON_OBJECT, which the content
        // screens read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(ActivityContent.JSON_OBJECT, itemJson);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.idle();
        return activity;
    }

    /** The launcher with the page of the given drawer title open. */
    public static ActivityMain page(String title) {
        return page(Robolectric.buildActivity(ActivityMain.class).setup().get(), title);
    }

    /** Opens the drawer row of this title on a started main screen. */
    public static ActivityMain page(ActivityMain main, String title) {
        // Every row with an equal title is opened in turn; if none matches, the screen stays on
        // its start page.
        for (NavItem item : FragmentNavDrawer.navItemList) {
            if (item.getTitle().equals(title)) {
                main.openNavigationFragment(item);
            }
        }
        Screens.idle();
        return main;
    }

    public static RecyclerView list(Activity activity) {
        // Searches only inside the container, so a list elsewhere in the layout is not returned.
        return ((ViewGroup) activity.findViewById(R.id.container)).findViewById(R.id.recycleView);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.idle();
    }

    /** Installs an app that has a launcher screen. */
    public static void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The launcher activity's class name is the package name plus .Main.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // MAIN with the LAUNCHER category lets the package resolve to a launch intent, which
        // screens that open an installed app look up.
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    public static List<String> dialogTexts() {
        // Collects the texts of the latest dialog's whole window, title and buttons included.
        return Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static void dialogOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    public static void clickText(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text)) {
            View view = root;
            // Climbs from the matched text to the nearest ancestor with a click listener, since a
            // row often handles clicks on a parent view.
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            view.performClick();
            Screens.idle();
        } else if (root instanceof ViewGroup) {
            // Searches depth first and continues after a match, so every view showing the text is
            // clicked.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Serves the given paths on a free 127.0.0.1 port; other paths answer 404. */
    public static HttpServer serve(Map<String, byte[]> files) throws IOException {
        // Port 0 lets the system pick a free port; callers read it back from
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context receives every path that no more specific context claims.
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body; a found file is sent with its exact
            // length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            // The body stream is closed in both cases, which ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static byte[] zip(String entry, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the archive's end records, so the bytes are read only
        // afterwards to form a complete zip.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            // getBytes uses the platform's default charset.
            zip.write(content.getBytes());
        }
        return bytes.toByteArray();
    }
}
