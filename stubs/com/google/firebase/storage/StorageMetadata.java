/*
 * Stand-in for Firebase Storage (not served): gs://<bucket>/<path> is a file under the local folder
 * named by the system property firebase.storage.dir.
 */
package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage file metadata: the local file's modification time.
 */
public class StorageMetadata {
    private final long updated;

    StorageMetadata(long updated) {
        this.updated = updated;
    }

    public long getUpdatedTimeMillis() {
        return updated;
    }
}
