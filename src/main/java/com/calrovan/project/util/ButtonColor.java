package com.calrovan.project.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Button;

public class ButtonColor {
    public static int COLOR_BLUE = Color.parseColor("#4FC3F7");
    public static int COLOR_RED = Color.parseColor("#E25252");
    public static int COLOR_YELLOW = Color.parseColor("#F4E115");
    public static int COLOR_GREEN = Color.parseColor("#4ff7ae");

    public static void setBackgroundButton(Button button, int color) {
        // Below API 16 the button is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Drawable b = button.getBackground();
            // mutate() keeps the filter from reaching other buttons that share the same drawable
            // state; SRC_ATOP tints the background and keeps its transparent pixels.
            b.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            button.setBackground(b);
        }
    }
}
