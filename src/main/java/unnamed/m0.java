package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class m0 {

    public interface b {

        void a(boolean flag);
    }

    @Deprecated
    public static abstract class c {

        public abstract CharSequence a();

        public abstract View b();

        public abstract Drawable c();

        public abstract CharSequence d();

        public abstract void e();
    }

    public abstract void A(CharSequence text);

    public l1 B(l1.a callback) {
        return null;
    }

    public boolean f() {
        return false;
    }

    public abstract boolean g();

    public abstract void h(boolean enabled);

    public abstract int i();

    public abstract Context j();

    public boolean k() {
        return false;
    }

    public void l(Configuration newConfig) {
    }

    public void m() {
    }

    public abstract boolean n(int keyCode, KeyEvent event);

    public boolean o(KeyEvent event) {
        return false;
    }

    public boolean p() {
        return false;
    }

    public abstract void q(Drawable drawable);

    public abstract void r(boolean enabled);

    public abstract void s(boolean enabled);

    public abstract void t(boolean enabled);

    public abstract void u(float value);

    public abstract void v(boolean enabled);

    public abstract void w(boolean enabled);

    public abstract void x(CharSequence text);

    public abstract void y(int value);

    public abstract void z(CharSequence text);

    /**
     * MarginLayoutParams with one extra int a. The two-int constructor sets it to 8388627, which
     * is Gravity.START | Gravity.CENTER_VERTICAL. A copy from a plain LayoutParams leaves it 0.
     */
    public static class a extends ViewGroup.MarginLayoutParams {

        public int a = 0;

        public a(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray array = context.obtainStyledAttributes(attrs, l0.t);
            // a is read from the styled attributes and defaults to 0; the TypedArray is recycled
            // right after.
            this.a = array.getInt(l0.u, 0);
            array.recycle();
        }

        public a(int width, int height) {
            super(width, height);
            this.a = 8388627;
        }

        public a(ViewGroup.LayoutParams source) {
            super(source);
        }

        public a(a source) {
            super(source);
            this.a = source.a;
        }
    }
}
