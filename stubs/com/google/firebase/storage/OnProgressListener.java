/*
 * Stand-in for Firebase Storage (not served): gs://<bucket>/<path> is a file under the local folder
 * named by the system property firebase.storage.dir.
 */
package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's progress listener.
 */
public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
