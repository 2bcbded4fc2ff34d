/*
 * Base type for catalogue entries parsed from JSON, whose getters default to null or zero so that
 * each subclass overrides only what it has. Its ViewHolder binds any entry into a card. setHolder
 * stores the context, entry and search query, then setViewItem fills the title, version and first
 * preview image. It also wires a click that opens the entry's own activity and passes the entry as
 * JSON. The click relies on getClassItem, getJsonObject and getType being overridden, because the
 * defaults here return null.
 */
package com.calrovan.project.items.json;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.activity.ActivitySearch;
import com.calrovan.project.util.SimpleImageLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

public abstract class Item {

    public String getName() {
        return null;
    }

    public String getImage_link() {
        return null;
    }

    public String getVersion() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public int getViewType() {
        return 0;
    }

    public String getType() {
        return null;
    }

    public JSONObject getJsonObject() {
        return null;
    }

    public Class getClassItem() {
        return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public static final String TAG = "ViewHolders";
        public Item mItem;
        public Context mContext;
        public View v;
        /**
         * Search text used to highlight the title; setHolder turns a null query into an empty
         * string, so this is never null once bound.
         */
        public String query;

        public ViewHolder(View view) {
            super(view);
            this.v = view;
        }

        public void setHolder(Context context, Item item, String query) {

            this.mContext = context;
            this.mItem = item;

            if (query == null) {
                this.query = "";
            } else {
                this.query = query;
            }

            setViewItem(item);
        }

        private void setViewItem(final Item item) {

            // Skin cards skip title handling entirely; for other items the text block is hidden
            // when the name is null or empty.
            if (!(item instanceof Skin)) {
                try {
                    if (item.getName() == null || item.getName().isEmpty()) {
                        v.findViewById(R.id.relativeLayoutText).setVisibility(View.GONE);
                    } else {
                        TextView textViewTitle = v.findViewById(R.id.textViewTitle);
                        // With an empty query the name is shown as is; otherwise ActivitySearch
                        // highlights the matching part for search results.
                        if (query.isEmpty()) {
                            textViewTitle.setText(item.getName());
                        } else {
                            textViewTitle.setText(ActivitySearch.highLightSearchText(query, item.getName()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (item.getVersion() != null && !item.getVersion().isEmpty()) {
                    ((TextView) v.findViewById(R.id.textViewVersion)).setText(item.getVersion());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                List<String> mImages = new ArrayList<>();
                // Whitespace is stripped, the link is split on commas and only the first entry is
                // shown; for example 'a.png, b.png' shows a.png. A null link throws here and is
                // caught, which leaves the image unset.
                Collections.addAll(mImages, item.getImage_link().replaceAll("\\s+", "").split(","));
                ImageView imageViewItem = v.findViewById(R.id.imageViewItem);
                ProgressBar progressBar = v.findViewById(R.id.progressBar);
                ImageLoader.getInstance().displayImage(mImages.get(0), imageViewItem, SimpleImageLoading.getListener(progressBar));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                CardView cardView = v.findViewById(R.id.cardView);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The target activity receives the entry as a JSON string under the
                        // JSON_OBJECT extra.
                        Intent i = new Intent(mContext, mItem.getClassItem());
                        i.putExtra("JSON_OBJECT", mItem.getJsonObject().toString());
                        // Skins and wallpapers open with the enter and exit animations, and every
                        // other type uses a shared-element transition from the card image named
                        // JSON_OBJECT. Both branches need the context to be an Activity.
                        if (item.getType().equals(ItemType.SKINS) ||
                                item.getType().equals(ItemType.WALLPAPERS)) {
                            mContext.startActivity(i);
                            ((Activity) mContext).overridePendingTransition(R.anim.enter, R.anim.exit);
                        } else {
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext,
                                            v.findViewById(R.id.imageViewItem),
                                            "JSON_OBJECT");
                            ContextCompat.startActivity(mContext, i, options.toBundle());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
