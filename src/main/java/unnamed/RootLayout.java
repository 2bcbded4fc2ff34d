/*
 * A vertical LinearLayout that fills its parent in both directions and carries the fixed id
 * TagIds.ROOT_LAYOUT.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RootLayout extends LinearLayout {
    public RootLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setId(TagIds.ROOT_LAYOUT);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.NO_GRAVITY);
    }

    public RootLayout(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // When bit 2 of the mask is set, the attribute set is replaced by null, so callers may
        // leave it out.
        this(context, (i & 2) != 0 ? null : attributeSet);
    }
}
