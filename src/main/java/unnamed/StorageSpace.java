/*
 * Reads the usable bytes on the external storage directory and compares a download size against
 * them; the space check is never skipped.
 */
package unnamed;

import android.os.Environment;

/**
 * Free space checks before a download.
 */
public class StorageSpace {
    public static boolean isSpaceCheckSkipped() {
        return false;
    }

    public static long getAvailableBytes() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    public static boolean isTooLarge(long size, long available) {
        // A size equal to the available bytes still fits, for example 500 of 500.
        return size > available;
    }
}
