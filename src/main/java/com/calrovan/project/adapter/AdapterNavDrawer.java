/*
 * Each row's type picks a layout resource, which is used directly as the view type and inflated in
 * onCreateViewHolder. Binding fills in the title and icon and reports taps through the callback.
 * selectPosition moves the highlight by redrawing the old and new rows.
 */
package com.calrovan.project.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.interfaces.NavDrawerCallback;
import com.calrovan.project.items.nav.NavItem;

import java.util.List;

/**
 * The drawer's rows: the header, section titles and the selectable rows, the selected one marked.
 */
public class AdapterNavDrawer extends RecyclerView.Adapter<AdapterNavDrawer.ViewHolder> {
    private final List<NavItem> navItems;
    private NavDrawerCallback callback;
    /**
     * -1 means no row is selected yet.
     */
    private int selectedPosition = -1;

    public AdapterNavDrawer(List<NavItem> navItems, NavDrawerCallback callback) {
        this.navItems = navItems;
        this.callback = callback;
    }

    /**
     * Rows that are already bound also use the new listener, because their clicks read this field
     * when they happen.
     */
    public void setNavigationDrawerCallbacks(NavDrawerCallback callback) {
        this.callback = callback;
    }

    public void selectPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both rows are redrawn, so the old one loses the selected state and the new one gains it.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        switch (navItems.get(position).getType()) {
            case NavItem.TOP:
                // The returned layout id doubles as the view type.
                return R.layout.drawer_header;
            case NavItem.SECTION:
                return R.layout.drawer_section;
            default:
                return R.layout.drawer_row;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NavItem navItem = navItems.get(position);
        TextView textView = holder.itemView.findViewById(R.id.textViewTitle);
        if (navItem.getType() == NavItem.TOP) {
            // The header needs only its inflated layout and gets no title, icon or click listener.
            return;
        }
        textView.setText(navItem.getTitle());
        textView.setCompoundDrawablesWithIntrinsicBounds(navItem.getIcon(), 0, 0, 0);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the reported position stays current
                // even after the list shifts.
                callback.onNavigationDrawerItemSelected(holder.getAdapterPosition(), navItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return navItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
