/*
 * Wraps ItemTouchHelper so that rows can be swiped but never moved, and hands each swiped row's
 * view holder to a listener.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-only ItemTouchHelper callback: a swiped row is handed to the listener.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    private final Listener listener;

    public SwipeCallback(int dragDirs, int swipeDirs, Listener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning false refuses every move, so drag directions passed to the constructor never
        // reorder rows.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The row is not removed from the adapter here, so removing it or restoring it is up to
        // the listener.
        listener.onItemDelete(viewHolder);
    }

    public interface Listener {
        void onItemDelete(RecyclerView.ViewHolder viewHolder);
    }
}
