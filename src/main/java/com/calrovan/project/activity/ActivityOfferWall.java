/*
 * Loads the offers list once into a static field shared with ActivityMain, which preloads it, and
 * shows the offers as cards.
 */
package com.calrovan.project.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.adapter.AdapterRecyclerView;
import com.calrovan.project.items.firebase.Offer;
import com.calrovan.project.items.json.Item;
import com.calrovan.project.json.JsonDataParser;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Other apps offered to the user, from the shipped offers list.
 */
public class ActivityOfferWall extends ActivityAppParrent {
    public static final String OFFERS_DATA = "offers.json";
    /**
     * Static, so it lives as long as the process; loadOffers fills it only while it is empty.
     */
    public static List<Offer> offerItemList = new ArrayList<>();

    public static void loadOffers(Context context) {
        if (!offerItemList.isEmpty()) {
            return;
        }
        try {
            JSONArray offers = JsonDataParser.getJsonArrayFromStorage(context, OFFERS_DATA);
            for (int i = 0; i < offers.length(); i++) {
                JSONObject o = offers.getJSONObject(i);
                // The opt getters give "" or 0 for missing fields, so an incomplete entry still
                // becomes an offer.
                offerItemList.add(new Offer(o.optString("name"), o.optString("imageUrl"), o.optInt("rating"),
                        o.optString("downloadUrl"), o.optInt("priority"), o.optString("category")));
            }
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreen(R.layout.activity_list);
        setTitle(R.string.activity_offerwall);
        loadOffers(this);
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Copied into a list typed as Item for the adapter, so the adapter does not hold the
        // shared static list.
        recyclerView.setAdapter(new AdapterRecyclerView(this, new ArrayList<Item>(offerItemList)));
    }
}
