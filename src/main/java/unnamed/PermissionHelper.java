package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage-permission gate: runs the action at once when granted, else asks with the request code.
 */
public class PermissionHelper {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public interface ActionCallback {
        void onActionCode(int actionCode);
    }

    public interface Callback {
        void onPermissionResult(int requestCode);
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Activity activity, String permission) {
        return hasPermission(activity, permission);
    }

    public static boolean hasPermissions(Activity activity) {
        for (String p : STORAGE) if (!hasPermission(activity, p)) return false;
        return true;
    }

    /** Granted: the activity's ActionCallback gets the code; else the permission is asked for. */
    public static void requestPermission(Activity activity, int requestCode) {
        if (!hasPermissions(activity)) {
            ActivityCompat.requestPermissions(activity, STORAGE, requestCode);
        } else if (activity instanceof ActionCallback) {
            ((ActionCallback) activity).onActionCode(requestCode);
        }
    }

    /** Granted: the activity's Callback gets the code; else the permission is asked for. */
    public static void request(Activity activity, int requestCode) {
        if (!hasPermissions(activity)) {
            ActivityCompat.requestPermissions(activity, STORAGE, requestCode);
        } else if (activity instanceof Callback) {
            ((Callback) activity).onPermissionResult(requestCode);
        }
    }

    public static void runWithPermission(Activity activity, int requestCode, Runnable action) {
        if (hasPermissions(activity)) action.run();
        else ActivityCompat.requestPermissions(activity, STORAGE, requestCode);
    }
}
