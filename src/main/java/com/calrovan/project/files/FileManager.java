/*
 * Writes a string to a file, creating missing parent folders; an IOException is sent to crash
 * reporting and not rethrown.
 */
package com.calrovan.project.files;

import com.google.firebase.crash.FirebaseCrash;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileManager {
    public static void createNewFile(File file, String content) {
        // The result of mkdirs is not checked; if the folder cannot be made, the writer fails and
        // the error is reported.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        } catch (IOException e) {
            FirebaseCrash.report(e);
        }
    }
}
