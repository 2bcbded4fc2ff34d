/*
 * Draws a two-circle position indicator. It first draws a circle in the unselected color at the
 * given coordinates. It then draws a second circle in the selected color, whose place along the
 * orientation axis comes from the value. Colors, radius and orientation come from the attributes
 * held by the base drawer, and each call overwrites the shared paint's color.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleIndicatorDrawer extends BaseIndicatorDrawer {


    public CircleIndicatorDrawer(Paint paint, IndicatorAttributes attributes) {
        super(paint, attributes);
    }

    public void drawCircles(Canvas canvas, IndicatorValue value, int coordX, int coordY) {
        // Any value that is not a PositionIndicatorValue draws nothing at all.
        if (!(value instanceof PositionIndicatorValue)) {
            return;
        }

        final int selectedPosition = ((PositionIndicatorValue) value).getPosition();

        // Retrieve styling information
        final int unselectedColor = attributes.getUnselectedColor();
        final int selectedColor = attributes.getSelectedColor();
        final int radius = attributes.getRadius();

        // Draw the unselected indicator
        paint.setColor(unselectedColor);
        canvas.drawCircle(coordX, coordY, radius, paint);

        // Draw the selected indicator
        paint.setColor(selectedColor);
        if (attributes.getOrientation() == IndicatorOrientation.HORIZONTAL) {
            // When horizontal, the selected position replaces x and y is kept; for example,
            // position 40 with coordY 10 draws at (40, 10).
            canvas.drawCircle(selectedPosition, coordY, radius, paint);
        } else {
            canvas.drawCircle(coordX, selectedPosition, radius, paint);
        }
    }
}
