/*
 * Shared base for screens: subclasses call the setup helpers from onCreate, and initScreen bundles
 * layout, back-arrow toolbar, toolbar colour and image loader in the order they depend on.
 * Favourites are one JSON array string in the default SharedPreferences, read, changed and written
 * back whole on each call. The storage permission is asked through shouldAskPermission, and a
 * grant comes back through onPermissionSuccessResult, which subclasses override. A billing manager
 * exists only after initBilling and is released in onDestroy.
 */
package com.calrovan.project.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calrovan.project.R;
import com.calrovan.project.billing.BillingManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens: toolbar, theme, image loader, billing, favourites and the storage permission.
 * Subclasses set their own layout.
 */
public class ActivityAppParrent extends AppCompatActivity {
    /**
     * Argument keys under which ActivityMain hands a drawer row's title, settings and data to the
     * page fragment.
     */
    public static final String FRAGMENT_TITLE = "FRAGMENT_TITLE";
    public static final String FRAGMENT_SETTINGS = "FRAGMENT_SETTINGS";
    public static final String FRAGMENT_DATA = "FRAGMENT_DATA";
    private static final String FAVORITE_PREF = "favorite_pref";
    /**
     * Request code that ties the permission answer back to shouldAskPermission's request.
     */
    private static final int PERMISSION_STORAGE = 1;

    /**
     * Null unless initBilling ran; onDestroy checks for that before releasing it.
     */
    protected BillingManager billingManager;
    protected Toolbar toolbar;

    public void initHideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void initializeImageLoader() {
        // ImageLoader is a process-wide singleton, so it is set up once with defaults and later
        // calls from other screens skip it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
    }

    public void initBilling() {
        billingManager = new BillingManager(this);
        billingManager.initBilling();
    }

    public void initToolbar(boolean homeAsUp) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // required.
        getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
        if (homeAsUp) {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * Sets a screen's layout with its toolbar (back arrow), colours and image loader.
     */
    protected void initScreen(int layout) {
        // setContentView comes first because initToolbar looks the toolbar up in this layout, and
        // initColorTheme needs the toolbar field that initToolbar sets.
        setContentView(layout);
        initToolbar(true);
        initColorTheme();
        initializeImageLoader();
    }

    public void initColorTheme() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    public JSONArray getFavoriteOnPreference(Context context) {
        try {
            // A missing key yields "[]", an empty array; stored text that is not valid JSON also
            // gives an empty array instead of an error.
            return new JSONArray(PreferenceManager.getDefaultSharedPreferences(context).getString(FAVORITE_PREF, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void addFavoriteToPreference(Context context, JSONObject jsonObject) {
        // put appends without checking for an equal entry, so adding the same object twice stores
        // it twice.
        saveFavorites(context, getFavoriteOnPreference(context).put(jsonObject));
    }

    public void deleteFavoriteToPreference(Context context, JSONObject jsonObject) {
        JSONArray favorites = getFavoriteOnPreference(context);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < favorites.length(); i++) {
            // Entries are compared by their JSON text, so every stored copy equal to the given
            // object is dropped; the same keys in a different order count as different.
            if (!favorites.optJSONObject(i).toString().equals(jsonObject.toString())) {
                kept.put(favorites.optJSONObject(i));
            }
        }
        saveFavorites(context, kept);
    }

    private void saveFavorites(Context context, JSONArray favorites) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // apply writes asynchronously, and the whole array replaces the previous string.
        editor.putString(FAVORITE_PREF, favorites.toString()).apply();
    }

    public boolean onSdkMoreThanLollipopMR1() {
        // True from API 23 up, where dangerous permissions are granted at run time.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * True when the storage permission is already granted; otherwise asks for it, and a grant
     * calls onPermissionSuccessResult.
     */
    public boolean shouldAskPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Returns false right away; the user's answer arrives later in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested; a denial or
        // an empty result from a cancelled dialog does nothing.
        if (requestCode == PERMISSION_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionSuccessResult();
        }
    }

    /**
     * Empty hook for subclasses to resume the action that needed storage.
     */
    public void onPermissionSuccessResult() {
    }

    @Override
    protected void onDestroy() {
        if (billingManager != null) {
            billingManager.onReleaseBillingProcessor();
        }
        super.onDestroy();
    }
}
