/*
 * Stand-in for Firebase Storage (not served): gs://<bucket>/<path> is a file under the local folder
 * named by the system property firebase.storage.dir.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;

/**
 * Stand-in for a Firebase Storage task: its work runs when the first success or failure listener
 * is added (so cancel() before that stops it); listeners run at once.
 */
public abstract class StorageTask<T> {
    Exception error;
    boolean done;
    boolean canceled;

    /** The task's work on the local file. */
    abstract void transfer() throws IOException;

    public abstract T getSnapshot();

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
            transfer();
        } catch (IOException e) {
            error = e;
        }
        done = true;
    }

    public StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        run();
        if (done && error == null) listener.onSuccess(getSnapshot());
        return this;
    }

    public StorageTask<T> addOnFailureListener(OnFailureListener listener) {
        run();
        if (error != null) listener.onFailure(error);
        return this;
    }
}
