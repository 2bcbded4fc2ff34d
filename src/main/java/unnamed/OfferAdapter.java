/*
 * Backs a RecyclerView list of OfferItem entries and binds each one through OfferViewHolder. A row
 * slides in from the bottom the first time a position further down is shown. Every position
 * reports the offer row layout id as its view type, and onCreateViewHolder inflates that id
 * directly. Bind and inflate failures are printed and passed to ErrorReporter instead of being
 * thrown.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<OfferItem> items;
    public final RecyclerView recyclerView;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates.
     */
    public int selectedPosition = -1;

    public OfferAdapter(RecyclerView recyclerView) {
        this.items = new ArrayList<>();
        this.recyclerView = recyclerView;
    }

    /**
     * A request on an empty list or outside 0..size-1 gets a fresh OfferItem built from an empty
     * JSONObject instead of an exception.
     */
    public final OfferItem getItem(int position) {
        if (this.items == null || this.items.isEmpty() || position < 0 || position >= this.items.size()){
            return new OfferItem(new JSONObject());
        } else {
            return this.items.get(position);
        }
    }

    /**
     * selectedPosition only grows, so scrolling back to rows already seen does not replay the
     * animation. For example, after positions 0 to 5 have shown, rebinding position 3 skips the
     * animation.
     */
    public final void animateItem(View view, int position) {
        try {
            if (position > this.selectedPosition) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_bottom));
                this.selectedPosition = position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the given entries into the existing list, so the adapter keeps its own list instance
     * and does not share the caller's.
     */
    public void setItems(List<OfferItem> arrayList) {
        this.items.clear();
        this.items.addAll(arrayList);
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            ((OfferViewHolder) holder).bind(getItem(position));
            animateItem(holder.itemView, position);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.getInstance().report(ex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType. If that resource cannot be found, the
        // match row layout is inflated instead.
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        try {
            return new OfferViewHolder(from.inflate(viewType, parent, false));
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
            if (!(this.items == null || this.items.size() == 0)) {
                OfferItem matchItem = this.items.get(0);
                if (!(matchItem == null || matchItem.getTitle() == null)) {
                    ErrorReporter.getInstance().report(ex);
                }
            }
            ErrorReporter.getInstance().report(ex);
            return new MatchViewHolder(from.inflate(R.layout.layout_item_array_match, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.layout_item_offer;
    }
}
