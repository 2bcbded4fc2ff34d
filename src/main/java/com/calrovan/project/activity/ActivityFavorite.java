/*
 * Rebuilds the favourites list on every onResume, so changes made on another screen show when the
 * user returns here.
 */
package com.calrovan.project.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.adapter.AdapterRecyclerView;
import com.calrovan.project.items.json.Item;
import com.calrovan.project.items.json.ItemFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the user marked as favourite, as cards that open their item screens.
 */
public class ActivityFavorite extends ActivityAppParrent {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreen(R.layout.activity_list);
        setTitle(R.string.activity_favorite);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Item> items = new ArrayList<>();
        JSONArray favorites = getFavoriteOnPreference(this);
        for (int i = 0; i < favorites.length(); i++) {
            JSONObject jsonObject = favorites.optJSONObject(i);
            // Each stored object's own "id" field selects the item type; objects the factory
            // cannot map give null and are skipped.
            Item item = new ItemFactory().getItem(jsonObject.optString("id"), jsonObject);
            if (item != null) {
                items.add(item);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        // A fresh layout manager and adapter on each resume replace the previous list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdapterRecyclerView(this, items));
    }
}
