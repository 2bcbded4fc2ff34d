/*
 * Replaces a file's whole content with the text in the default charset, closing the writer even
 * when writing fails.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileWriterUtil {

    public static void writeToFile(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
