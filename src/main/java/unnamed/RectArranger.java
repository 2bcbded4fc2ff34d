/*
 * Arranges two items in a Rect: it splits the main axis between them, lays out the first and sizes
 * the second.
 */
package unnamed;

import android.graphics.Rect;

public class RectArranger extends BaseArranger {
        public RectArranger(Item item1, Item item2) {
            super(item1, item2);
        }

        @Override
    public void arrange(float mainAxisSize, float crossAxisSize, float mainAxisAlignment, Rect rect, float crossAxisAlignment) {
            ItemPair pair = split(mainAxisSize, crossAxisSize, mainAxisAlignment);
            Item item1 = pair.first;
            Item item2 = pair.second;

            item1.layout(mainAxisSize, crossAxisSize, rect, crossAxisAlignment, mainAxisAlignment);
            item2.setSize(mainAxisAlignment);

            // When the second item overflows the rect at this cross-axis alignment, it is clamped
            // to the rect and the first item is resized after it.
            if (item2.overflows(rect, crossAxisAlignment)) {
                item2.clampTo(rect);
                item1.setSize(mainAxisAlignment);
            }
        }
    }
