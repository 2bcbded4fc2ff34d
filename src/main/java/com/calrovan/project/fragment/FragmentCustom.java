/*
 * Shows a list of menu entries and native ads built from a stored JSON array, shaped by a JSON
 * settings string from the fragment arguments. onCreateView sets the title, reads the settings,
 * shows the configured ads and starts getCustomElements. That task builds the items in the
 * background, then applies shuffling, the post limit and the column layout in onPostExecute.
 * Elements are chosen by their "id" field, and screens at least 600 dp wide get one more column
 * than configured.
 */
package com.calrovan.project.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovan.project.R;
import com.calrovan.project.activity.ActivityAppParrent;
import com.calrovan.project.adapter.AdapterRecyclerView;
import com.calrovan.project.ads.AdsInterstitial;
import com.calrovan.project.billing.BillingManager;
import com.calrovan.project.items.json.Item;
import com.calrovan.project.items.json.Menu;
import com.calrovan.project.items.json.NativeAds;
import com.calrovan.project.json.JsonDataParser;
import com.calrovan.project.util.ScreenSize;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCustom extends FragmentAbstract {
    private static final String TAG = "FragmentCustom";

    private View rootView;
    private boolean interstitital;
    private boolean banner;
    private boolean reverse;
    private int countPost;
    private boolean randomPost;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        rootView = layoutInflater.inflate(R.layout.fragment_custom, viewGroup, false);
        // The title is set again on each view creation.
        getActivity().setTitle(getArguments().getString(ActivityAppParrent.FRAGMENT_TITLE));
        getFragmentSettings(getArguments().getString(ActivityAppParrent.FRAGMENT_SETTINGS));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getFragmentSettings(String data) {
        try {
            if (data != null && !data.isEmpty()) {
                JSONObject jsonObject = new JSONObject(data);
                banner = jsonObject.optBoolean("banner");
                interstitital = jsonObject.optBoolean("interstitital");
                reverse = jsonObject.optBoolean("reverse");
                countPost = jsonObject.optInt("count_post");
                randomPost = jsonObject.optBoolean("random");
                // Example: column 2 on a screen 600 dp wide or more gives 3 spans; column 0 gives
                // 1, which stays a linear list. A missing column setting counts as 0.
                if (ScreenSize.getWidthDP(getContext()) >= 600) {
                    setColumnLayoutNumber(jsonObject.optInt("column") + 1);
                } else {
                    setColumnLayoutNumber(jsonObject.optInt("column"));
                }
            }
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        } finally {
            // Runs even when the settings are missing or malformed; the interstitial shows on
            // every view creation, recreations included.
            if (interstitital) {
                new AdsInterstitial(getContext()).onLoadAndShowAd();
            }
            if (banner) {
                mFragmentInterface.initBannerFragment(rootView.findViewById(R.id.bannerLayout));
            }
            // The argument names the stored JSON array that the task loads.
            new getCustomElements(getContext()).execute(getArguments().getString(ActivityAppParrent.FRAGMENT_DATA));
        }
    }

    /**
     * Builds the items from the stored JSON array off the main thread and puts them into the
     * RecyclerView on the main thread.
     */
    public class getCustomElements extends AsyncTask<String, String, List<Item>> {
        private Context context;

        getCustomElements(Context context) {
            this.context = context;
        }

        @Override
        protected List<Item> doInBackground(String... params) {
            List<Item> listItems = null;
            try {
                listItems = new ArrayList<>();
                JSONArray elementsArray = JsonDataParser.getJsonArrayFromStorage(context, params[0]);
                for (int i = 0; i < elementsArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) elementsArray.get(i);
                    if (jsonObject != null) {
                        // A missing id reads as empty and, like any unknown id, is skipped.
                        String id = jsonObject.optString("id");
                        switch (id) {
                            case "menu_element":
                                listItems.add(new Menu(context, jsonObject));
                                break;

                            case "native_ads_element":
                                // Premium users get no native ad elements, so the post limit then
                                // counts only menu entries.
                                if (!BillingManager.getPremiumPreference(context)) {
                                    listItems.add(new NativeAds(jsonObject));
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error is reported, and the items built before it are still returned.
                FirebaseCrash.report(e);
            }
            return listItems;
        }

        @Override
        protected void onPostExecute(List<Item> elements) {
            // An empty result leaves the view as it was.
            if (elements != null && !elements.isEmpty()) {
                Log.d(TAG, "onPostExecute: " + elements.size());
                if (randomPost) {
                    Collections.shuffle(elements);
                }
                // The limit counts ads and menu entries alike; shuffling first makes the kept
                // items a random subset.
                if (countPost > 0 && countPost < elements.size()) {
                    elements.subList(countPost, elements.size()).clear();
                    Log.d(TAG, "onPostExecute: " + elements.size());
                }
                RecyclerView recyclerView = rootView.findViewById(R.id.recycleView);
                recyclerView.removeAllViews();
                // A column count of 0 or 1 gives a linear list that honours reverse; any other
                // value gives a vertical staggered grid with that many spans.
                switch (getColumnLayoutNumber()) {
                    case 0:
                    case 1:
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        // reverse the list order when configured
                        linearLayoutManager.setReverseLayout(reverse);
                        linearLayoutManager.setStackFromEnd(reverse);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        break;
                    case 2:
                    case 3:
                    default:
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(getColumnLayoutNumber(),
                                StaggeredGridLayoutManager.VERTICAL));
                        break;
                }
                recyclerView.setAdapter(new AdapterRecyclerView(getContext(), elements));
                recyclerView.setHasFixedSize(true);
            }
        }
    }
}
