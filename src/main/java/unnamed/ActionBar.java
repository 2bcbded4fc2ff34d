/*
 * Abstract base for an action bar. Most operations are abstract, while a few optional ones have
 * default bodies that do nothing, return false, or return null in the case of startActionMode, so
 * subclasses override only what they support. It also nests a listener for menu visibility
 * changes, a tab type, and layout params that carry a gravity for each child.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActionBar {

    /**
     * Receives the menu's new visibility as a boolean.
     */
    public interface OnMenuVisibilityListener {

        void onMenuVisibilityChanged(boolean flag);
    }

    @Deprecated
    public static abstract class Tab {

        public abstract CharSequence a();

        public abstract View b();

        public abstract Drawable c();

        public abstract CharSequence d();

        public abstract void e();
    }

    public abstract void A(CharSequence text);

    /**
     * Returns null by default, so callers must handle a null result unless a subclass overrides
     * this.
     */
    public l1 startActionMode(l1.a callback) {
        return null;
    }

    public boolean f() {
        return false;
    }

    public abstract boolean g();

    public abstract void h(boolean enabled);

    public abstract int i();

    public abstract Context getThemedContext();

    public boolean k() {
        return false;
    }

    /**
     * Empty by default; only subclasses that react to configuration changes need to override it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void m() {
    }

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    /**
     * Returns false by default, so the key event is reported as not consumed.
     */
    public boolean onMenuKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean p() {
        return false;
    }

    public abstract void q(Drawable drawable);

    public abstract void r(boolean enabled);

    public abstract void s(boolean enabled);

    public abstract void t(boolean enabled);

    public abstract void setElevation(float value);

    public abstract void v(boolean enabled);

    public abstract void w(boolean enabled);

    public abstract void x(CharSequence text);

    public abstract void y(int value);

    public abstract void z(CharSequence text);

    /**
     * MarginLayoutParams with one extra int gravity. The two-int constructor sets it to 8388627, which
     * is Gravity.START | Gravity.CENTER_VERTICAL. A copy from a plain LayoutParams leaves it 0.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * Public and mutable, so a parent can read or change it after construction.
         */
        public int gravity = 0;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray array = context.obtainStyledAttributes(attrs, l0.t);
            // gravity is read from the styled attributes and defaults to 0; the TypedArray is recycled
            // right after.
            this.gravity = array.getInt(l0.u, 0);
            array.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            this.gravity = 8388627;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Overload resolution picks this constructor over the ViewGroup one only when the static
         * type is ActionBar.LayoutParams, and only then is the gravity carried over.
         */
        public LayoutParams(LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }
    }
}
