/*
 * Customizes the app-wide Glide instance with one extra model loader.
 */
package com.calrovan.project;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * The app's Glide module: images given as Firebase Storage references (CloudContentLoader) load
 * through FirebaseUI's loader.
 */
@GlideModule
public final class AppGlide extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append adds this loader after Glide's built-in ones, so loading a StorageReference
        // streams its bytes from Firebase Storage while plain URLs keep their usual loaders.
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
