/*
 * Binds an add-on's elements to rows showing the name, the element's class name as its kind, and
 * an image loaded through CloudContentLoader. The list is held by reference, so removeAt also
 * removes from the caller's list, while setElements swaps the list and redraws all rows. Clicks go
 * to the listener given to setOnItemClickListener, which has to be set before a row is tapped.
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
import com.calrovan.project.apps.addonscreator.models.Element;

import java.util.List;

/**
 * Rows of an add-on's elements (icon, name, kind); a click is handed to the listener.
 */
public class ElementAdapter extends RecyclerView.Adapter<ElementAdapter.ElementViewHolder> {
    private final Context context;
    private List<Element> elements;
    private OnItemClickListener listener;

    public ElementAdapter(Context context, List<Element> elements) {
        this.context = context;
        this.elements = elements;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        // Later rows shift up by one; notifyItemRemoved updates only the removed row and the
        // positions after it.
        elements.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public ElementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ElementViewHolder(LayoutInflater.from(context).inflate(R.layout.row_addon_creator, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ElementViewHolder holder, int position) {
        Element element = elements.get(position);
        holder.title.setText(element.getName());
        // Shows the concrete subclass's simple name, not a localized label.
        holder.subtitle.setText(element.getClass().getSimpleName());
        // Element rows always hide the play button of the shared row layout.
        holder.itemView.findViewById(R.id.rowPlay).setVisibility(View.GONE);
        CloudContentLoader.loadImageInto(context, element.getImage(), holder.icon);
        // The position is read when the click happens, so it reflects removals made after binding.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ElementViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;

        ElementViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.rowIcon);
            title = view.findViewById(R.id.rowTitle);
            subtitle = view.findViewById(R.id.rowSubtitle);
        }
    }
}
