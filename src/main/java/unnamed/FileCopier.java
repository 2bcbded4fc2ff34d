package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class FileCopier {
    /** Copies a file, making the target's folders. */
    public static void copy(File in, File out) throws IOException {
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            copy(in, stream);
        }
    }

    public static void copy(File in, OutputStream out) throws IOException {
        Files.copy(in.toPath(), out);
    }
}
