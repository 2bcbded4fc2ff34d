/*
 * Contract for drawing a touched RecyclerView item's view, given its dX/dY offset and action
 * state, in two canvas passes, plus selection change notices.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchUi {

    void onDraw(Canvas canvas, RecyclerView recyclerView, View view,
                float dX, float dY, int actionState, boolean isCurrentlyActive);

    void onDrawOver(Canvas canvas, RecyclerView recyclerView,
                    View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    void onSelected(View view);

    void onUnselected(View view);
}
