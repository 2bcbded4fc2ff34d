/*
 * Converts between dp and pixels at one whole-pixel scale, maps drag distance to rotation degrees,
 * and caches the screen size, all through a single shared instance. createInstanceFromLibGDX must
 * run once Gdx.graphics is set up, before any getInstance use.
 */
package com.calrovan.project.editor.metrics;

import android.content.Context;

import com.calrovan.project.editor.zlib.utils.Utils;
import com.badlogic.gdx.Gdx;

public class Metrics {
    private final static float DEGREE_PER_DP = 1;
    private final static float MIN_SHIFT_TO_ROTATION_DP = 10;

    /**
     * Stays null, so getInstance returns null, until createInstanceFromLibGDX runs.
     */
    private static Metrics instance;

    public static void createInstanceFromLibGDX(Context activityContext) {
        instance = new Metrics(activityContext.getApplicationContext());
    }
    public static Metrics getInstance() {
        return instance;
    }

    private Metrics(Context activityContext) {
        // Stored as an int, so every conversion below uses this whole-pixel scale.
        pixPerDp = Utils.dpToPx(activityContext.getResources(), 1);

        scrWidth = Gdx.graphics.getWidth();
        scrHeight = Gdx.graphics.getHeight();

        // With 3 pixels per dp this is 30 pixels.
        minShiftToRotation = MIN_SHIFT_TO_ROTATION_DP * pixPerDp;
    }

    private int scrHeight;
    private int scrWidth;
    private int pixPerDp;
    private float minShiftToRotation;

    public int dpToPix(final float dp) {
        return Math.round(dp * pixPerDp);
    }

    public float pixToDp(final float pix) {
        return pix / pixPerDp;
    }

    /**
     * One degree per dp: a 30-pixel drag at 3 pixels per dp gives 10 degrees.
     */
    public float dPixToRotation(final float pix) {
        return DEGREE_PER_DP * pixToDp(pix);
    }

    public float getMinShiftToRotation() {
        return minShiftToRotation;
    }

    public int getScrHeight() {
        return scrHeight;
    }

    public int getScrWidth() {
        return scrWidth;
    }
}
