/*
 * Stand-in for Firebase Storage (not served): gs://<bucket>/<path> is a file under the local folder
 * named by the system property firebase.storage.dir.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for a Firebase Storage reference: a file of the local storage folder.
 */
public class StorageReference {
    final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public Task<StorageMetadata> getMetadata() {
        return file.isFile() ? Tasks.forResult(new StorageMetadata(file.lastModified())) : Tasks.forException(new FileNotFoundException(file.getPath()));
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        if (!file.isFile() || file.length() > maxDownloadSizeBytes) return Tasks.forException(new IOException("cannot read " + file.getPath()));
        try {
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(file, destination);
    }

    public StreamDownloadTask getStream() {
        return new StreamDownloadTask(file);
    }

    public String getPath() {
        return file.getPath();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && file.equals(((StorageReference) other).file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }
}
