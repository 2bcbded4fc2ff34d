/*
 * Binds crafting-guide entries to rows that show the localized name, a fixed "tap to open"
 * subtitle and the entry's asset image. The list is public and can be swapped through setItems,
 * which redraws every row. Clicks report only the row's current position, so the caller looks the
 * entry up in items itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of crafting-guide entries (icon and name); a tap reports the row's position. */
public class CraftAdapter<T extends CraftEntry> extends RecyclerView.Adapter<CraftAdapter.Holder> {

    public interface OnEntryClick {
        void onClick(int position);
    }

    public List<T> items;
    private final Context context;
    private final OnEntryClick listener;

    public CraftAdapter(Context context, ArrayList<T> items, OnEntryClick listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * The new list is stored as given, not copied, so later changes to it show only after another
     * notify call.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.view_craft_required_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        T entry = items.get(position);
        // The names object is null when the entry's JSON has no "names" key; the plain name is
        // passed along with it.
        holder.title.setText(NameHelper.localize(entry.getLocalizedNames(), entry.getName()));
        holder.subtitle.setText(R.string.tap_to_open);
        // Clears the recycled row's previous icon first, so the row does not keep another entry's
        // image when this entry's image does not load.
        holder.icon.setImageDrawable(null);
        AssetImageLoader.loadImage(context, entry.getImagePath(), holder.icon);
        // The position is read when the click happens, not captured here, so it stays right after
        // rows move.
        holder.itemView.setOnClickListener(view -> listener.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
        }
    }
}
