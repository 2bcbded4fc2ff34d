/*
 * Each item names its own card layout as its view type. onCreateViewHolder inflates that layout
 * and picks the matching holder class, and onBindViewHolder dispatches on the holder class and
 * casts the item to its type. Search screens pass a query, which reaches only the generic card.
 */
package com.calrovan.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.items.firebase.Offer;
import com.calrovan.project.items.json.Item;
import com.calrovan.project.items.json.Menu;
import com.calrovan.project.items.json.NativeAds;

import java.util.List;

/**
 * Binds the cards of a list: each item's view type is its card layout.
 */
public class AdapterRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Item> items;
    private final String query;

    public AdapterRecyclerView(Context context, List<Item> items) {
        this(context, items, null);
    }

    public AdapterRecyclerView(Context context, List<Item> items, String query) {
        this.context = context;
        this.items = items;
        // Null when built with the two-argument constructor.
        this.query = query;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id returned here is what onCreateViewHolder inflates.
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.card_type_menu) {
            return new Menu.ViewHolder(view);
        } else if (viewType == R.layout.card_type_native_ads) {
            return new NativeAds.ViewHolder(view);
        } else if (viewType == R.layout.card_type_offer) {
            return new Offer.ViewHolder(view);
        }
        // Any other layout is bound by the generic item holder.
        return new Item.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        // The casts assume that an item whose view type is a menu, ad or offer layout is of that
        // class; a mismatch throws ClassCastException.
        if (holder instanceof Menu.ViewHolder) {
            ((Menu.ViewHolder) holder).setHolder(context, (Menu) item);
        } else if (holder instanceof NativeAds.ViewHolder) {
            ((NativeAds.ViewHolder) holder).setHolder(context, (NativeAds) item);
        } else if (holder instanceof Offer.ViewHolder) {
            ((Offer.ViewHolder) holder).setHolder(context, (Offer) item);
        } else {
            ((Item.ViewHolder) holder).setHolder(context, item, query);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
