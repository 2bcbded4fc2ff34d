/*
 * Stand-in for Firebase Storage (not served): gs://<bucket>/<path> is a file under the local folder
 * named by the system property firebase.storage.dir.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for a Firebase Storage stream download: the local file is opened when the first success
 * or failure listener is added (so cancel() before that stops it); listeners run at once.
 */
public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {
    private final File source;
    private InputStream stream;
    private Exception error;
    private boolean done;
    private boolean canceled;

    StreamDownloadTask(File source) {
        this.source = source;
    }

    public boolean isInProgress() {
        return !done && !canceled;
    }

    public boolean cancel() {
        canceled = !done;
        return canceled;
    }

    private void run() {
        if (done || canceled) return;
        try {
            stream = new FileInputStream(source);
        } catch (IOException e) {
            error = e;
        }
        done = true;
    }

    @Override
    public StorageTask<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        run();
        if (done && error == null) listener.onSuccess(new TaskSnapshot());
        return this;
    }

    @Override
    public StorageTask<TaskSnapshot> addOnFailureListener(OnFailureListener listener) {
        run();
        if (error != null) listener.onFailure(error);
        return this;
    }

    public class TaskSnapshot {
        public InputStream getStream() {
            return stream;
        }
    }
}
