/*
 * Stand-in for Firebase Storage (not served): gs://<bucket>/<path> is a file under the local folder
 * named by the system property firebase.storage.dir.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stand-in for a Firebase Storage task: the members FirebaseUI's image loader calls.
 */
public abstract class StorageTask<T> {
    public abstract StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> listener);

    public abstract StorageTask<T> addOnFailureListener(OnFailureListener listener);
}
