package unnamed;

import android.content.res.ColorStateList;
import android.widget.Button;

public class ButtonStyler {
    /** Tints the button with one of the ButtonColors. */
    public static void applyColor(Button button, int color) {
        button.setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
