/*
 * Forwards touches that land outside a dialog's content area to that dialog so it can treat them
 * as outside touches. The constructor fixes the dialog, its left and top insets and the window
 * touch slop, and onTouch rebuilds the content bounds on every event. Touches inside those bounds
 * pass through unhandled; every other touch goes to Dialog.onTouchEvent as a reshaped copy.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;

    /**
     * Only the left and top insets are kept, because the right and bottom edges are derived from
     * the content view's width and height.
     */
    public OutsideTouchListener(Dialog dialog, Rect insets) {
        this.dialog = dialog;
        insetLeft = insets.left;
        insetTop = insets.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View decorView = view.findViewById(android.R.id.content);
        // For example, a content left of 0 with an inset of 16 and a width of 300 gives an x range
        // from 16 to 316.
        final int left = decorView.getLeft() + insetLeft;
        final int right = left + decorView.getWidth();
        final int top = decorView.getTop() + insetTop;
        final int bottom = top + decorView.getHeight();
        final RectF decorRect = new RectF(left, top, right, bottom);
        if (decorRect.contains(event.getX(), event.getY())) {
            // Returning false leaves touches inside the content for the dialog's own views.
            return false;
        }
        // The copy gets a new action and location, so the caller's event object stays unchanged.
        MotionEvent eventCopy = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            eventCopy.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Before P the dialog only cancels on a down event placed beyond the touch slop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            eventCopy.setAction(MotionEvent.ACTION_DOWN);
            eventCopy.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        view.performClick();
        // The result is whatever the dialog's onTouchEvent reports for the rewritten copy.
        return dialog.onTouchEvent(eventCopy);
    }
}
