package unnamed;

import java.io.File;

/**
 * Thin wrapper around basic {@link File} operations.
 */
public class FileOps {
    /**
     * Follows File.exists, which checks the file system at call time.
     */
    public boolean exists(File file) {
        return file.exists();
    }

    public File toFile(String fileName) {
        return new File(fileName);
    }

    /**
     * Per File.length, gives 0 when the file does not exist.
     */
    public long fileLength(File file) {
        return file.length();
    }
}
