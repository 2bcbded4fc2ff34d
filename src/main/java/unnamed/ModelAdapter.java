/*
 * Binds each model to a row with title, subtitle and a fixed pack icon. Row taps and play taps go
 * to one ItemListener along with the row's current position. removeAt and restoreItem edit the
 * list in place, and setModels replaces it and redraws every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.Model;

import java.util.List;

/**
 * Rows of saved add-ons: a click edits the add-on, its play button opens it in the game. The
 * adapter shares the list it is given.
 */
public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ModelViewHolder> {
    private final Context context;
    /**
     * Must be a modifiable list, since removeAt and restoreItem change it in place.
     */
    private List<Model> models;
    /**
     * Must be set before any row is tapped, because both click handlers call it directly.
     */
    private ItemListener listener;

    public ModelAdapter(Context context, List<Model> models) {
        this.context = context;
        this.models = models;
    }

    public void setModels(List<Model> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    public void removeAt(int position) {
        models.remove(position);
        // Only the removed row animates; later rows shift up and keep their holders, which is why
        // clicks read getAdapterPosition instead of the bound position.
        notifyItemRemoved(position);
    }

    /** Puts a removed row back at its place (Cancel of the delete dialog). */
    public void restoreItem(Model model, int position) {
        // A position past the current end is clamped, so 5 in a list now holding 3 appends at
        // index 3 instead of throwing.
        models.add(Math.min(position, models.size()), model);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ModelViewHolder(LayoutInflater.from(context).inflate(R.layout.row_addon_creator, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ModelViewHolder holder, int position) {
        Model model = models.get(position);
        holder.title.setText(model.getName());
        // Author and version joined by one space, so author "Ann" and version "1.2" show "Ann
        // 1.2".
        holder.subtitle.setText(model.getAuthor() + " " + model.getVersion());
        holder.icon.setImageResource(R.drawable.pack_icon);
        // The position is read at click time, so a row that moved after binding reports its new
        // index; it is NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onItemEdit(holder.getAdapterPosition()));
        holder.play.setOnClickListener(v -> listener.onItemOpen(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public interface ItemListener {
        void onItemEdit(int position);

        void onItemOpen(int position);
    }

    /**
     * Looks up the row's four views once per holder, so binding doesn't search the layout again.
     */
    public static class ModelViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;
        final View play;

        ModelViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.rowIcon);
            title = view.findViewById(R.id.rowTitle);
            subtitle = view.findViewById(R.id.rowSubtitle);
            play = view.findViewById(R.id.rowPlay);
        }
    }
}
