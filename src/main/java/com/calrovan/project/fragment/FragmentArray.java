/*
 * Shows a list of items read from a stored JSON array, shaped by a JSON settings string from the
 * fragment arguments. The settings give the column count, the ad use, reverse order, a post limit,
 * shuffling and the item type. The getCustomElements task loads the data off the main thread and
 * builds each item through ItemFactory by that type. It keeps the items that match a version
 * prefix and collects every version it sees into versionList. Its result fills the RecyclerView,
 * after which the options menu is enabled; the version dialog reads versionList and reruns the
 * task with the chosen prefix.
 */
package com.calrovan.project.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.activity.ActivityAppParrent;
import com.calrovan.project.activity.ActivitySearch;
import com.calrovan.project.adapter.AdapterRecyclerView;
import com.calrovan.project.ads.AdsInterstitial;
import com.calrovan.project.billing.BillingManager;
import com.calrovan.project.items.json.Item;
import com.calrovan.project.items.json.ItemFactory;
import com.calrovan.project.items.json.NativeAds;
import com.calrovan.project.json.JsonDataParser;
import com.calrovan.project.util.ProgressDialogManager;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

public class FragmentArray extends FragmentAbstract {
    private static final String TAG = "FragmentCustom";

    private View rootView;
    private boolean interstitital;
    private boolean banner;
    /**
     * When true, the linear layout is reversed and stacked from the end; the grid layouts ignore
     * it.
     */
    private boolean reverse;
    /**
     * Upper bound on shown items; zero or less, which is also the value when the setting is
     * missing, means no limit.
     */
    private int countPost;
    private boolean randomPost;
    /**
     * Created anew by each task run in onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialogManager progressDialogManager;
    /**
     * Item type passed to ItemFactory and ActivitySearch; it also decides whether the content menu
     * group and native ads apply.
     */
    private String type;

    /**
     * Version labels for the dialog: a leading "all versions" label, then the collected versions
     * in descending string order; set at most once per instance.
     */
    private List<String> versionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_custom, viewGroup, false);
        // Settings and loading run on every creation of the view, also after recreation, when the
        // fields parsed here start from their default values; the interstitial shows only the first time.
        if (isAdded()) {
            getFragmentSettings(getArguments().getString(ActivityAppParrent.FRAGMENT_SETTINGS), savedInstanceState == null);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the title is restored whenever the fragment comes back to the
        // foreground.
        getActivity().setTitle(getArguments().getString(ActivityAppParrent.FRAGMENT_TITLE));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        try {
            // The content group is shown only for the five content types and only when the host
            // activity's simple class name is ActivityMain; any exception here is reported instead
            // of stopping menu creation.
            if (isContentFragment() && getContext().getClass().getSimpleName().equals("ActivityMain")) {
                menu.setGroupVisible(R.id.group_one, true);
                menu.setGroupVisible(R.id.group_ads, false);
                menu.setGroupVisible(R.id.group_main, false);
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = true;
        switch (item.getItemId()) {
            case R.id.search:
                Intent intent = new Intent(getContext(), ActivitySearch.class);
                // Search gets the same data source and type, so it can load and build the same
                // kind of items.
                intent.putExtra("DATA", getArguments().getString(ActivityAppParrent.FRAGMENT_DATA));
                intent.putExtra("TYPE", type);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.version:
                initDialogList();
                break;

            default:
                // Any other item is left to the superclass.
                value = super.onOptionsItemSelected(item);
                break;
        }
        return value;
    }

    /**
     * Reads the settings, then starts the ads and the load in the finally block, so a missing or
     * malformed settings string still loads the data with defaults: column 0 (a linear list), no
     * ads, no limit and no shuffling.
     */
    private void getFragmentSettings(String data, boolean firstCreation) {
        try {
            if (data != null && !data.isEmpty()) {
                JSONObject jsonObject = new JSONObject(data);
                setColumnLayoutNumber(jsonObject.optInt("column"));
                banner = jsonObject.optBoolean("banner");
                interstitital = jsonObject.optBoolean("interstitital");
                reverse = jsonObject.optBoolean("reverse");
                countPost = jsonObject.optInt("count_post");
                randomPost = jsonObject.optBoolean("random");
                type = jsonObject.optString("type");
            }
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        } finally {
            // Only on the first creation, so a recreated view does not show the interstitial
            // again.
            if (interstitital && firstCreation) {
                new AdsInterstitial(getContext()).onLoadAndShowAd();
            }
            if (banner) {
                mFragmentInterface.initBannerFragment(rootView.findViewById(R.id.bannerLayout));
            }
            // The one-argument task uses the empty version, which matches every item.
            new getCustomElements(getContext()).execute(getArguments().getString(ActivityAppParrent.FRAGMENT_DATA));
        }
    }

    /**
     * True for the five content types; any other type string gives false.
     */
    private boolean isContentFragment() {
        boolean value;
        switch (type) {
            case "Mods":
            case "Maps":
            case "Seeds":
            case "Textures":
            case "Servers":
                value = true;
                break;
            default:
                value = false;
                break;
        }
        return value;
    }

    public void initDialogList() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                tv.setTextColor(Color.BLACK);
                return view;
            }
        };
        // versionList is filled by the background load; until that load has finished with at least
        // one version, it is still null here and the dialog lists nothing.
        if (versionList != null) {
            arrayAdapter.addAll(versionList);
        }

        try {
            AlertDialog.Builder builder;
            // The custom dialog style is applied only on API 24 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);
            } else {
                builder = new AlertDialog.Builder(getContext());
            }
            // title, cancelable, list adapter with click listener
            builder.setTitle(R.string.sort_by_version)
                    .setCancelable(true)
                    .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String version;
                            // Row 0 is the "all versions" label, mapped to the empty filter that
                            // keeps every item.
                            if (which == 0) {
                                version = "";
                            } else {
                                // Entries end in "X" from getVersionStrings, so dropping the last
                                // character leaves a prefix: "1.2.X" becomes "1.2.".
                                version = versionList.get(which).substring(0, versionList.get(which).length() - 1);
                                Log.d(TAG, "initDialogListSocial: " + version);
                            }

                            // A new task with the prefix reloads and refilters the data;
                            // versionList is not replaced, so the dialog keeps listing all
                            // versions.
                            new getCustomElements(getContext(), version).execute(getArguments().getString(ActivityAppParrent.FRAGMENT_DATA));

                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    /**
     * Splits a comma-separated version string into entries and replaces
     * the last character of each entry with "X".
     **/
    public String[] getVersionStrings(String string) {
        // Returned unchanged for an empty input, and for a null input, whose exception is
        // reported.
        String versions[] = {};
        try {
            if (!string.equals("")) {
                String regex = "\\s+"; // Delete all spaces
                string = string.replaceAll(regex, "");
                versions = string.split(",");
                for (int i = 0; i < versions.length; i++) {
                    // Example: "1.2.5, 1.3.0" becomes "1.2.5,1.3.0", then ["1.2.5", "1.3.0"], then
                    // ["1.2.X", "1.3.X"].
                    versions[i] = versions[i].substring(0, versions[i].length() - 1) + "X";
                }
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
        return versions;
    }

    /**
     * Loads the data source named by its argument, builds and filters items in the background and
     * fills the list on the main thread; version is the prefix filter, empty for all items.
     */
    public class getCustomElements extends AsyncTask<String, String, List<Item>> {
        private Context context;
        private String version;

        public getCustomElements(Context context, String version) {
            this.context = context;
            this.version = version;
        }

        public getCustomElements(Context context) {
            this(context, "");
        }

        @Override
        protected void onPreExecute() {
            // Stored in the fragment field, so onPostExecute dismisses the dialog that the latest
            // run created.
            progressDialogManager = new ProgressDialogManager(context);
            progressDialogManager.showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected List<Item> doInBackground(String... params) {
            List<Item> listItems = null;
            Set<String> versionSet = new HashSet<>();
            try {
                listItems = new ArrayList<>();
                // params[0] is the FRAGMENT_DATA argument naming the stored JSON array.
                JSONArray elementsArray = JsonDataParser.getJsonArrayFromStorage(context, params[0]);
                Log.d(TAG, "doInBackground: elementsArray.length() " + elementsArray.length());
                for (int i = 0; i < elementsArray.length(); i++) {
                    // An element that is not an object throws, which ends the loop in the catch
                    // below; the items built so far are still returned, but versionList is not set
                    // in that run.
                    JSONObject jsonObject = (JSONObject) elementsArray.get(i);
                    if (jsonObject != null) {
                        // Items that the factory returns as null for this type are skipped.
                        Item item = new ItemFactory().getItem(type, jsonObject);
                        if (item != null) {
                            // Versions are collected from every built item, even those the filter
                            // drops, so the dialog's choices do not shrink after filtering.
                            Collections.addAll(versionSet, getVersionStrings(item.getVersion()));
                            // An item is kept when one of its comma-separated versions starts with
                            // the filter, so the empty default version keeps every item, and "1.2."
                            // keeps "1.2.5" but not "11.2.5".
                            if (("," + item.getVersion().replaceAll("\\s+", "")).contains("," + version)) {
                                listItems.add(item);
                            }
                        }
                    }
                }
                // Called on the background thread, before onPostExecute runs.
                setVersionList(versionSet);
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
            return listItems;
        }

        @Override
        protected void onPostExecute(List<Item> items) {
            // An empty result leaves the list as it was; the progress dialog is dismissed and the
            // options menu enabled whatever the result.
            if (items != null && !items.isEmpty()) {
                Log.d(TAG, "onPostExecute: " + items.size());
                // Shuffling comes before the limit, so a limited list is a random subset.
                if (randomPost) {
                    Collections.shuffle(items);
                }
                // With 10 items and countPost 4, items 4 to 9 are removed and the first 4 remain.
                if (countPost > 0 && countPost < items.size()) {
                    items.subList(countPost, items.size()).clear();
                    Log.d(TAG, "onPostExecute: " + items.size());
                }
                // Native ads go in only without a banner, for non-premium users and for content
                // types.
                if (!banner) {
                    if (!BillingManager.getPremiumPreference(context)) {
                        // Inserted in this order, each at an index of the already grown list: 30
                        // items get an ad at 2 (31 items), then one at 20 (32 items), and 40 is
                        // skipped because 32 is below 40.
                        int[] adPositions = {2, 20, 40};
                        if (isContentFragment()) {
                            for (int k : adPositions) {
                                if (items.size() >= k) {
                                    Log.d(TAG, "ints[k] " + k);
                                    items.add(k, new NativeAds());
                                }
                            }
                        }
                    }
                }
                RecyclerView recyclerView = rootView.findViewById(R.id.recycleView);
                recyclerView.removeAllViews();
                // A column setting of 0 or 1 gives a linear list; any other value gives a vertical
                // staggered grid with that many spans.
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
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(new AdapterRecyclerView(getContext(), items));
            }
            progressDialogManager.dismissProgressDialog();
            setHasOptionsMenu(true);
        }

        /**
         * Fills versionList only while it is null and only from a non-empty set, so the first load
         * that finds versions fixes the dialog contents for this instance.
         */
        private void setVersionList(Set<String> stringSet) {
            try {
                if (!stringSet.isEmpty()) {
                    if (versionList == null) {
                        versionList = new ArrayList<>();
                        versionList.addAll(stringSet);
                        // Sorting is by string, so after the reverse "1.9.X" is listed before
                        // "1.10.X".
                        Collections.sort(versionList);
                        Collections.reverse(versionList);
                        // Added last at index 0, so dialog row 0 is the label that initDialogList
                        // maps to the empty filter.
                        versionList.add(0, getString(R.string.all_version));
                    }
                }
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
        }
    }
}
