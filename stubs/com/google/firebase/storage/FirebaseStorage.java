/*
 * Stand-in for Firebase Storage (not served): gs://<bucket>/<path> is a file under the local folder
 * named by the system property firebase.storage.dir.
 */
package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage (not served): gs://bucket/path is the file path under the local
 * folder named by the system property "firebase.storage.dir" (default: firebase-storage under the
 * app's temporary folder).
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String url) {
        String path = url.startsWith("gs://") ? url.substring(5) : url;
        File root = new File(System.getProperty("firebase.storage.dir", new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()));
        return new StorageReference(new File(root, path));
    }
}
