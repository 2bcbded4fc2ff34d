/*
 * Declares the directories an implementation must supply: root, data, cache, external, temp and
 * log.
 */
package unnamed;

import java.io.File;

public interface StorageDirs {
    File getRootDir();

    File getDataDir();

    File getCacheDir();

    File getExternalDir();

    File getTempDir();

    File getLogDir();
}
