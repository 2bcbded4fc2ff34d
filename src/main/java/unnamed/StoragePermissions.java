/*
 * Reports whether the app currently holds the WRITE_EXTERNAL_STORAGE runtime permission.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.calrovan.project.App;

public class StoragePermissions {

    /**
     * Whether the app may write to shared storage.
     */
    public static boolean isGranted() {
        return ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
