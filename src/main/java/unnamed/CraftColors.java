package unnamed;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.calrovan.project.R;

/** Colours of the crafting guide's entries: "#RRGGBB" in the data, else the app's primary colour. */
public class CraftColors {

    public CraftColors(Context context) {
    }

    public static int resolveColor(Context context, String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException | NullPointerException e) {
            return ContextCompat.getColor(context, R.color.colorPrimary);
        }
    }
}
