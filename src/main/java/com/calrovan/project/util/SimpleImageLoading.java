/*
 * Builds an image-loader listener that hides the given progress bar when a load ends, whether it
 * succeeded or failed. Each call returns a new listener bound to its own bar.
 */
package com.calrovan.project.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hides a card's progress bar once its image has loaded or failed.
 */
public class SimpleImageLoading {
    /**
     * onLoadingCancelled is not overridden, so a cancelled load leaves the bar as it is.
     */
    public static SimpleImageLoadingListener getListener(final ProgressBar progressBar) {
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }
        };
    }
}
