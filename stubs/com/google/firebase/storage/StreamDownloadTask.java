/*
 * Stand-in for Firebase Storage (not served): gs://<bucket>/<path> is a file under the local folder
 * named by the system property firebase.storage.dir.
 */
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for a Firebase Storage stream download: the task opens the local file. */
public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {
    private final File source;
    private InputStream stream;

    StreamDownloadTask(File source) {
        this.source = source;
    }

    @Override
    void transfer() throws IOException {
        stream = new FileInputStream(source);
    }

    @Override
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot();
    }

    public class TaskSnapshot {
        public InputStream getStream() {
            return stream;
        }
    }
}
