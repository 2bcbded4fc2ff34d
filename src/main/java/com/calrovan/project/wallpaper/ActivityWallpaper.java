/*
 * Shows one wallpaper full screen. The wallpaper comes as a JSON string in the launching intent's
 * extra. Its first image link is loaded into the image view, and the bitmap is drawn through a
 * matrix that fits it centred inside the view, both when it arrives and after every later layout
 * change.
 */
package com.calrovan.project.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrovan.project.R;
import com.calrovan.project.activity.ActivityAppParrent;
import com.calrovan.project.activity.content.ActivityContent;
import com.calrovan.project.items.json.Wallpaper;
import com.google.firebase.crash.FirebaseCrash;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wallpaper card's image, centred inside the screen.
 */
public class ActivityWallpaper extends ActivityAppParrent {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader is set up here because the displayImage call below needs it ready.
        initializeImageLoader();
        setContentView(R.layout.activity_wallpaper);
        try {
            // A malformed JSON extra is reported, and the screen keeps its layout with no image.
            Wallpaper wallpaper = new Wallpaper(new JSONObject(getIntent().getStringExtra(ActivityContent.JSON_OBJECT)));
            final ImageView imageView = findViewById(R.id.imageViewItem);
            // With "a.jpg , b.jpg" only "a.jpg" is loaded; trim removes spaces at the ends only.
            ImageLoader.getInstance().displayImage(wallpaper.getImage_link().split(",")[0].trim(), imageView,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                            centreInside(imageView, bitmap);
                            // The image may arrive before the first layout: centre it again once the view has its size.
                            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                                    centreInside(imageView, bitmap);
                                }
                            });
                        }
                    });
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }
    }

    /**
     * Maps the whole bitmap rectangle onto the rectangle that ImageViewUtil computes for it inside
     * the view; FILL makes the bitmap cover that rectangle exactly.
     */
    private static void centreInside(ImageView imageView, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(ImageViewUtil.getBitmapRectCenterInside(bitmap, imageView)), Matrix.ScaleToFit.FILL);
        // ImageView applies this matrix only when its scale type is MATRIX.
        imageView.setImageMatrix(matrix);
    }
}
