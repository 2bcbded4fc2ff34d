/*
 * Loads every item of the named list once in onCreate, then on each query change rebuilds the
 * shown list with a new adapter carrying the query. highLightSearchText is the static helper that
 * marks each case-insensitive match in a name.
 */
package com.calrovan.project.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.adapter.AdapterRecyclerView;
import com.calrovan.project.items.json.Item;
import com.calrovan.project.items.json.ItemFactory;
import com.calrovan.project.json.JsonDataParser;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the items of one list (extras "DATA" and "TYPE") by name; matches are highlighted.
 */
public class ActivitySearch extends ActivityAppParrent {
    private final List<Item> allItems = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreen(R.layout.activity_search);
        try {
            // DATA names the stored list file and TYPE picks how ItemFactory builds each entry;
            // entries it returns null for are left out.
            JSONArray data = JsonDataParser.getJsonArrayFromStorage(this, getIntent().getStringExtra("DATA"));
            for (int i = 0; i < data.length(); i++) {
                Item item = new ItemFactory().getItem(getIntent().getStringExtra("TYPE"), data.getJSONObject(i));
                if (item != null) {
                    allItems.add(item);
                }
            }
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SearchView searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                search(query);
                return true;
            }
        });
        // An empty query matches every name, so the full list shows before the user types.
        search("");
    }

    private void search(String query) {
        List<Item> found = new ArrayList<>();
        for (Item item : allItems) {
            // Both sides are lowercased in the root locale, so matching ignores case and does not
            // depend on the device's language; for example, the query "Tn" finds "Red TNT".
            if (item.getName().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                found.add(item);
            }
        }
        recyclerView.setAdapter(new AdapterRecyclerView(this, found, query));
    }

    /**
     * Example: query "ab" on "Abcab" searches "abcab", finds index 0 and spans 0 to 2, resumes at
     * 2, finds 3 and spans 3 to 5, then finds nothing more; each match gets a red and a bold span.
     */
    public static CharSequence highLightSearchText(String query, String text) {
        Spannable spannable = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerQuery);
        // The emptiness check is needed: an empty query is found at every index with length zero,
        // so end would equal start and the loop would never advance.
        while (!lowerQuery.isEmpty() && start >= 0) {
            int end = start + lowerQuery.length();
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching from end skips overlapping matches: "aa" in "aaa" marks only 0 to 2.
            start = lowerText.indexOf(lowerQuery, end);
        }
        return spannable;
    }
}
