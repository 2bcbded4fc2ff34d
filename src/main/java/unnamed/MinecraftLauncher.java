/*
 * Checks for, starts and passes files to the game app, known by its package name. launch falls
 * back to the game's URL scheme when the package offers no launch intent. The data handoff sends a
 * VIEW intent that only the target package can resolve, along with read access to the URI.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the game (another app) or hands it a file.
 */
public class MinecraftLauncher {
    public static final String PACKAGE = "com.mojang.minecraftpe";

    public static boolean isInstalled(Context context) {
        return PackageHelper.isAppInstalled(context, PACKAGE, false);
    }

    public static boolean isAvailable(Context context) {
        // The trial package counts as available but not as installed.
        return isInstalled(context) || PackageHelper.isAppInstalled(context, "com.mojang.minecrafttrialpe", false);
    }

    /** Whether the game has a running process this app can see. */
    public static boolean isRunning(Context context) {
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null process list counts as not running; startsWith also matches the game's extra
        // processes, whose names add a ":" suffix.
        if (processes != null)
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes)
                if (process.processName.startsWith(PACKAGE)) return true;
        return false;
    }

    public static void launch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        // With no launch intent the scheme URL is tried, and if no app handles it startActivity
        // throws ActivityNotFoundException.
        if (intent == null) intent = new Intent(Intent.ACTION_VIEW, Uri.parse("minecraft://"));
        // NEW_TASK lets a non-activity context, such as the application, start it.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openMinecraft(Context context) {
        launch(context);
    }

    /** Hands data to the game, e.g. action "import" with an .mcpack path. */
    public static void launchWithData(Context context, String packageName, String action, Uri data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The generic binary type and setPackage make only the given package resolve the intent;
        // the read grant lets it open a content URI.
        intent.setDataAndType(data, "application/octet-stream");
        intent.setPackage(packageName);
        intent.putExtra("action", action);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    public static void sendToMinecraft(Context context, String name, String action, Uri data) {
        // Always targets the full game package, never the trial one.
        launchWithData(context, PACKAGE, action, data);
    }
}
