/*
 * Each cell gets a 4 dp gap on every side, doubled on the outer side of the first and last
 * columns; the column is the cell's adapter position modulo spanCount.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps around the cells of a grid with the given number of columns. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public GridSpacingDecoration(Context context, int spanCount) {
        this.spacing = (int) ScreenUtils.dpToPx(context, 4);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // With 3 columns and spacing 8 px, position 5 is column 2, the last one, so its offsets
        // are left 8, top 8, right 16, bottom 8.
        outRect.set(column == 0 ? 2 * spacing : spacing, spacing, column == spanCount - 1 ? 2 * spacing : spacing, spacing);
    }
}
