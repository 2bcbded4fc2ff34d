/*
 * Stand-in for Firebase Storage (not served): gs://<bucket>/<path> is a file under the local folder
 * named by the system property firebase.storage.dir.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Stand-in for a Firebase Storage download: the task copies the local file. */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private final File source;
    private final File destination;

    FileDownloadTask(File source, File destination) {
        this.source = source;
        this.destination = destination;
    }

    @Override
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(source.length(), done && error == null ? source.length() : 0);
    }

    @Override
    void transfer() throws IOException {
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Override
    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        super.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        super.addOnFailureListener(listener);
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        // Called at most once, when the listener is added and only if the copy already succeeded,
        // whereas Firebase reports progress as bytes arrive.
        if (done && error == null) listener.onProgress(getSnapshot());
        return this;
    }

    public FileDownloadTask addOnCanceledListener(OnCanceledListener listener) {
        // Fires only if the task is already canceled, so a later cancel() notifies nobody, unlike
        // Firebase.
        if (canceled) listener.onCanceled();
        return this;
    }

    public class TaskSnapshot {
        private final long total;
        private final long transferred;

        TaskSnapshot(long total, long transferred) {
            this.total = total;
            this.transferred = transferred;
        }

        public long getTotalByteCount() {
            return total;
        }

        public long getBytesTransferred() {
            return transferred;
        }
    }
}
