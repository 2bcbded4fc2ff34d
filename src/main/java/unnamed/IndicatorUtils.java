/*
 * Pixel geometry for a row or column of indicator dots, all read from an Indicator. getDotOffset
 * places dots along the main axis and getDotSpan gives the cross-axis position, and the
 * orientation-aware offset methods combine them with the view's padding. findTouchedIndex maps a
 * touch back to a dot index, with the oriented variant swapping axes for vertical layouts.
 * calculateScrollPosition turns a page index and a fraction into a target index and a progress
 * value in [0, 1], and it may change the indicator's selected position.
 */
package unnamed;

import android.util.Pair;

public class IndicatorUtils {
    /**
     * Cross-axis coordinate of the dots: the radius, tripled for DROP animation (radius 6 gives
     * 18).
     */
    public static int getDotSpan(Indicator indicator) {
        int radius = indicator.getRadius();
        if (indicator.getAnimationType() == AnimationType.DROP) {
            return radius * 3;
        }
        return radius;
    }

    /**
     * Walks the dots, each centre being one radius plus half the padding past the previous dot's
     * end. With radius 6, padding 4 and gap 10, dot 0 is at 8 and dot 1 at 34. An index outside
     * [0, count) falls through and returns the end of the last dot.
     */
    public static int getDotOffset(Indicator indicator, int i) {
        int count = indicator.getCount();
        int radius = indicator.getRadius();
        int padding = indicator.getPadding();
        int gap = indicator.getGap();
        int offset = 0;

        for (int index = 0; index < count; ++index) {
            int halfPadding = padding / 2;
            int expectedOffset = offset + (radius + halfPadding);
            if (i == index) {
                return expectedOffset;
            }

            offset = expectedOffset + (radius + gap + halfPadding);
        }
        // Reached only when i matched no dot; DROP adds one diameter to the total length.
        if (indicator.getAnimationType() == AnimationType.DROP) {
            offset += radius * 2;
        }
        return offset;
    }

    /**
     * x coordinate: along the row for horizontal layouts, the fixed span for vertical ones, plus
     * left padding. A null indicator gives 0.
     */
    public static int getHorizontalOffset(Indicator indicator, int i) {
        int offset = 0;
        if (indicator == null) {
            return 0;
        }
        if (indicator.getOrientation() == Orientation.HORIZONTAL) {
            offset = getDotOffset(indicator, i);
        } else {
            offset = getDotSpan(indicator);
        }
        return indicator.getPaddingLeft() + offset;
    }

    public static int getVerticalOffset(Indicator indicator, int i) {
        int offset = 0;
        if (indicator == null) {
            return 0;
        }
        if (indicator.getOrientation() == Orientation.HORIZONTAL) {
            offset = getDotSpan(indicator);
        } else {
            offset = getDotOffset(indicator, i);
        }
        return indicator.getPaddingTop() + offset;
    }

    /**
     * Picks the coordinate along the main axis, so a vertical layout yields a y value.
     */
    public static int getOffset(Indicator indicator, int i) {
        if (indicator == null) {
            return 0;
        }
        if (indicator.getOrientation() == Orientation.HORIZONTAL) {
            return getHorizontalOffset(indicator, i);
        }
        return getVerticalOffset(indicator, i);
    }

    /**
     * Scans cells along the x axis and returns the first one containing the touch, or -1. Each
     * cell spans its gap share, half the padding and a diameter. With radius 6, padding 4 and gap
     * 10, cell 0 is [0, 19] and cell 1 is [19, 43]. A boundary value of 19 matches index 0 first.
     */
    public static int findTouchedIndex(Indicator indicator, float x, float y) {
        int count = indicator.getCount();
        int radius = indicator.getRadius();
        int padding = indicator.getPadding();
        int gap = indicator.getGap();
        int size = indicator.getOrientation() == Orientation.HORIZONTAL ? indicator.getHeight() : indicator.getWidth();
        int offset = 0;
        int index = 0;
        while (index < count) {
            // Only the first cell takes half a gap; every later cell takes a full gap.
            int spaceAdjacentGap = index > 0 ? gap : gap / 2;

            int expectedOffset = spaceAdjacentGap + offset + padding / 2 + radius * 2;
            boolean result1;
            boolean result2;
            if (x >= (float) offset && x <= (float) expectedOffset) {
                result1 = true;

            } else {
                result1 = false;
            }
            // The cross-axis check accepts anything within the view's full height, or its width
            // for vertical layouts.
            if (y >= 0.0F && y <= (float) size) {
                result2 = true;

            } else {
                result2 = false;
            }
            if (result1 && result2) {
                return index;
            }

            offset = expectedOffset;
            ++index;
        }

        return -1;
    }

    public static int findTouchedIndexOriented(Indicator indicator, float x, float y) {
        if (indicator == null) {
            return -1;
        }

        // vertical indicators are measured along the other axis
        if (indicator.getOrientation() != Orientation.HORIZONTAL) {
            float xx = y;
            y = x;
            x = xx;
        }

        return findTouchedIndex(indicator, x, y);
    }

    /**
     * Converts a page index and scroll fraction v into a target dot and a progress value. When
     * reverse is set, the index is mirrored first and then clamped to [0, count - 1].
     */
    public static Pair<Integer, Float> calculateScrollPosition(Indicator indicator, int index, float v, boolean reverse) {
        int count = indicator.getCount();
        int selected = indicator.getSelectedPosition();
        if (reverse) {
            index = count - 1 - index;
        }
        if (index < 0) {
            index = 0;
        } else if (index > count - 1) {
            index = count - 1;
        }

        // Snaps the selection when the index passes the selected dot or trails it by more than
        // one. The backward test differs with direction.
        boolean snap = index > selected || (reverse ? index - 1 < selected : index + 1 < selected);

        if (snap) {
            indicator.setSelectedPosition(index);
            selected = index;
        }

        // While staying on the selected dot, the target moves one step in the scroll direction
        // with progress v. For example, with count 5, selected 2, index 2 and v 0.3, the result is
        // (3, 0.3). Otherwise progress becomes 1 - v, so index 1 with v 0.3 gives (1, 0.7).
        if (selected == index && v != 0.0F) {
            if (reverse) {
                index--;
            } else {
                index++;
            }
        } else {
            v = 1.0F - v;
        }

        // Clamps progress into [0, 1].
        float progress = 0.0F;
        if (v > 1.0F) {
            progress = 1.0F;
        } else if (!(v < 0.0F)) {
            progress = v;
        }

        return new Pair<>(index, progress);
    }


}
