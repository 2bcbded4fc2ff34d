/*
 * A FrameLayout holding two horizontal LinearLayouts, one pinned to the start edge and one to the
 * end edge, each filling the bar's height. Icon buttons are added only to the start container
 * through addButtonToLeftContainer. Either container can be emptied on its own, so callers rebuild
 * a side by clearing it and then adding buttons again.
 */
package com.calrovan.project.editor.zlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A bar with a button container on the left and one on the right.
 */
public class Toolbar extends FrameLayout {
    private final LinearLayout left;
    private final LinearLayout right;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = new LinearLayout(context);
        right = new LinearLayout(context);
        // START gravity places this container at the left in left-to-right layouts and at the
        // right in right-to-left ones.
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        // END gravity pins this container to the opposite edge from the start container.
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void clearLeftViews() {
        left.removeAllViews();
    }

    public void clearRightViews() {
        right.removeAllViews();
    }

    public ImageView addButtonToLeftContainer(int drawableRes) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(drawableRes);
        button.setScaleType(ImageView.ScaleType.CENTER);
        // Each button is as wide as the platform app icon size and as tall as the bar.
        int size = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        left.addView(button, new LinearLayout.LayoutParams(size, LayoutParams.MATCH_PARENT));
        // Returns the button so the caller can attach its own click listener.
        return button;
    }
}
