/*
 * Computes the rectangle a bitmap takes inside a view when it is scaled down to fit with its
 * aspect ratio kept, then centred. A bitmap that already fits keeps its size and is only centred.
 * Both public overloads pass the four sizes to one helper.
 */
package com.calrovan.project.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class ImageViewUtil {

    public static Rect getBitmapRectCenterInside(Bitmap bm, View v) {
        return getBitmapRectCenterInsideHelper(bm.getWidth(), bm.getHeight(), v.getWidth(), v.getHeight());
    }

    public static Rect getBitmapRectCenterInside(int bm_width, int bm_height, int v_width, int v_height) {
        return getBitmapRectCenterInsideHelper(bm_width, bm_height, v_width, v_height);
    }

    private static Rect getBitmapRectCenterInsideHelper(int bm_width, int bm_height, int v_width,
                                                        int v_height) {

        double bm_new_width;
        double bm_new_height;
        // Infinity marks an axis where the bitmap already fits, so that axis never wins the
        // comparison below.
        double width_ratio = Double.POSITIVE_INFINITY;
        double height_ratio = Double.POSITIVE_INFINITY;

        if (v_width < bm_width) {
            width_ratio = v_width / (double) bm_width;
        }

        if (v_height < bm_height) {
            height_ratio = v_height / (double) bm_height;
        }

        if (width_ratio == Double.POSITIVE_INFINITY && height_ratio == Double.POSITIVE_INFINITY) {
            bm_new_width = bm_width;
            bm_new_height = bm_height;
        } else if (width_ratio <= height_ratio) {
            bm_new_width = v_width;
            bm_new_height = (bm_new_width * bm_height) / bm_width;
        } else {
            bm_new_height = v_height;
            bm_new_width = (bm_new_height * bm_width) / bm_height;
        }

        double left = 0, top = 0;
        double bm_rect_width = 0, bm_rect_height = 0;

        // With the 200x100 example the width matches, so left is 0 and top is round(100 / 2) = 50,
        // giving the rect (0, 50, 200, 150).
        if (bm_new_width == v_width) {
            left = 0;
            top = Math.round((v_height - bm_new_height) / 2);
        } else if (bm_new_height == v_height) {
            top = 0;
            left = Math.round((v_width - bm_new_width) / 2);
        } else {
            left = Math.round((v_width - bm_new_width) / 2);
            top = Math.round((v_height - bm_new_height) / 2);
        }

        // Rounding up keeps a fractional scaled size from losing its last pixel row or column.
        bm_rect_width = Math.ceil(bm_new_width);
        bm_rect_height = Math.ceil(bm_new_height);

        return new Rect((int) left, (int) top, (int) left + (int) bm_rect_width,
                (int) top + (int) bm_rect_height);

    }
}
