/*
 * Places a building model from the app's external files into a saved world on the device, in
 * steps. The user picks a world from a list loaded on a background thread, then sets position,
 * height and rotation on a minimap. A background thread then runs the native LeveldbLib build and
 * reports success or a BuildError. The BuildState field chooses the panel that initScreen shows,
 * and it is saved and restored across recreation together with the chosen world, coordinates and
 * rotation. A static instance field points at the live activity, so world loading, building and
 * progress polling deliver their results to whichever activity is current, not to the one that
 * started them. Billing callbacks unlock the minimap option. The finish buttons let the user
 * retry, undo the build from a backup zip, launch the game or return to the catalogue.
 */
package com.calrovan.project.apps.buildings.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.calrovan.project.R;
import com.calrovan.project.App;
import com.calrovan.project.activity.activityItem.ActivityItem;
import com.calrovan.project.activity.ActivityShop;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.calrovan.project.apps.buildings.view.MiniMap;
import com.calrovan.project.leveldb.LeveldbLib;
import com.bumptech.glide.Glide;
import com.ironsource.mediationsdk.IronSource;
import com.rd.PageIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdsConfig;
import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.CraftGuideBaseActivity;
import unnamed.BillingDialogs;
import unnamed.BillingManager;
import unnamed.BuildSettings;
import unnamed.ContentPaths;
import unnamed.DeviceUtils;
import unnamed.DialogCallbacks;
import unnamed.ErrorReporter;
import unnamed.MinecraftLauncher;
import unnamed.PathUtils;
import unnamed.PurchaseManager;
import unnamed.ScreenHelper;
import unnamed.SerializableJson;
import unnamed.StorageFile;
import unnamed.ToastHelper;
import unnamed.WarningDialog;
import unnamed.WorldLoader;
import unnamed.WorldSave;
import unnamed.ZipAssetUtils;

/**
 * Also acts as the billing dialog listener and the DialogCallbacks target, so the purchase flow it
 * starts calls back into this same object.
 */
public class ActivityBuildingSetting extends CraftGuideBaseActivity implements BillingDialogs.BillingDialogListener, DialogCallbacks {

    /**
     * Points at the activity being shown: initScreen sets it and onDestroy clears it. Background
     * threads and callbacks read it instead of their captured `this`, so work begun before a
     * rotation lands on the recreated activity.
     */
    public static ActivityBuildingSetting instance;
    public AbstractBanner bannerAd;
    public BuildSettings buildSettings;
    /**
     * Chosen build position kept across recreation. Restored from the "x"/"z" bundle keys and
     * taken from the player's position the first time showSettings runs.
     */
    public int savedX;
    public int savedZ;
    /**
     * Top limit for the model: changeHeight caps height so that height plus the model's Y size
     * stays at or below 255.
     */
    public final int maxHeight = 255;
    /**
     * Integer.MIN_VALUE means no height chosen yet. showSettings takes the player's Y only while
     * height still holds that value, so a restored height is kept. The rotation buttons give
     * rotation in degrees: 0, 90, -90 or 180.
     */
    public int height = Integer.MIN_VALUE, rotation = 0;
    /**
     * Static, so a running build and its poller outlive activity recreation. buildThread is
     * assigned when startBuild launches a build and cleared at the end of buildInChunks. The
     * restore path and loadWorlds both check it.
     */
    public static Thread buildThread, progressThread;
    /**
     * Volatile because the waiting thread reads it while the UI thread assigns and clears it.
     */
    public volatile static Thread loadThread;

    /**
     * Order matters: saveOrRestoreState treats every ordinal above LIST_WORLD's 0 as meaning that
     * a world has been selected.
     */
    public enum BuildState {
        LIST_WORLD, SETTING, BUILDING, SUCCESSFULLY, SUCCESSFULLY_AND_UNDO_BUILDING, FAILED
    }

    /**
     * Each constant carries the string that showProgress puts on the second explanation line when
     * a build fails.
     */
    public enum BuildError {
        NO_COPY_TO_WORLD(R.string.buildings_something_went_wrong),
        LIB_NO_REPORT(R.string.buildings_something_went_wrong),
        LIB_GET_SLICE(R.string.buildings_failed_to_read_data_update_minecraft),
        LIB_OPEN_DB(R.string.buildings_failed_to_open_your_world),
        LIB_OPEN_DB_MODEL(R.string.buildings_ailed_to_open_the_model),
        LIB_SET_SLICE(R.string.buildings_something_went_wrong),
        ROTATION(R.string.buildings_failed_to_write_data),
        MEMORY(R.string.buildings_insufficient_internal_storage_on_device),
        COPY_WORLD_MODEL(R.string.buildings_failed_to_unpack_the_model),
        WORLD_MODEL_READ(R.string.buildings_failed_to_open_the_model_restart_app),
        BACKUP_WORLD(R.string.buildings_failed_to_create_spare_world_save),
        OTHER(R.string.buildings_something_went_wrong);

        BuildError(int messageResId) {
            messageResource = messageResId;
        }

        public final int messageResource;
    }

    /**
     * The ordinals double as activity result codes: BACK_TO_CATALOGUE gives 2 and
     * NEW_GET_PERMISSION gives 4.
     */
    public enum FinishAction {
        OPEN_MINECRAFT, TRY_AGAIN, BACK_TO_CATALOGUE, UNDO_BUILDING, NEW_GET_PERMISSION
    }

    /**
     * Volatile because the progress poller thread reads it in its loop while the UI thread changes
     * it.
     */
    public volatile BuildState state = BuildState.LIST_WORLD; //сохранять
    public BuildError error = BuildError.OTHER;
    public WorldSave selectedWorld;
    /**
     * After loading it is sorted by ascending secondsSinceSave, so the most recently saved world
     * comes first.
     */
    public List<WorldSave> worldList; //сохранять, если никуда не зашли
    /**
     * Non-null only while a switch update is pending; scheduleUpdate treats it as a debounce flag.
     */
    public Handler delayHandler;
    /**
     * Stays true until the unexplored-territory warning has been shown once on the settings panel.
     * It is saved in the bundle so a rotation does not show the dialog again.
     */
    public boolean buttonApply = true;
    /**
     * Set by requestPurchase and cleared in onPurchasesUpdated, so only one billing flow is
     * launched at a time.
     */
    public boolean billingPending = false;
    /**
     * SKU bought to unlock the minimap. updateOfferSku chooses it, and onPurchasesUpdated matches
     * completed purchases against it.
     */
    public String applyOfferSku;
    public AlertDialog progressDialog;

    public ViewPager viewPager;
    public PageIndicatorView pageIndicator;
    public CoordinatorLayout settingLayout;
    public LinearLayout buildSettingLayout, mapListLayout, minimapLayout, switchMinimapLayout, switchMinimapGoldLayout;
    public LinearLayout finishButtonsLayout, unexploredLayout;
    public NestedScrollView scrollView;
    public ConstraintLayout progressLayout, openMinecraftLayout, backToCatalogueLayout, tryAgainLayout, undoBuildingLayout;
    public ProgressBar buildProgressBar, chooseProgressBar;
    public TextView titleText, heightText, sizeXText, sizeZText, textExplanation1, textExplanation2, messageText, goldMinimapText;
    public Button startButton, applyXZButton;
    public ImageButton heightPlusButton, heightMinusButton;
    public ImageView rotation0View, rotation90View, rotationMinus90View, rotation180View;
    public View buildingLayout;
    public ImageView successImage, errorImage, buildingMiniImage, icConstruction, newPatchImage;
    public Switch atPlayerSwitch, minimapSwitch;
    public SwitchCompat minimapGoldSwitch;
    public MiniMap miniMap;
    public EditText xEdit, zEdit;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LeveldbLib.stop();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        saveOrRestoreState(savedInstanceState, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveOrRestoreState(outState, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the preview pager for the new orientation so its pages match the screen shape.
        ActivityItem.setupPreviewPager(this, buildSettings, viewPager, pageIndicator, newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_building_setting);
        } catch (Resources.NotFoundException e) {
            ErrorReporter.getInstance().recordException(e);
            finish();
        }
        // The state is preset only when both the "step" and "errors" extras are present.
        // Enum.valueOf throws IllegalArgumentException for a name that is not a constant.
        if (getIntent() != null) {
            Serializable extra = getIntent().getSerializableExtra("JSON_OBJECT_KEY");
            if (extra != null) {

                buildSettings = new BuildSettings(((SerializableJson) extra).getJson());
                String step = getIntent().getStringExtra("step");
                String errors = getIntent().getStringExtra("errors");
                if (step != null && errors != null) {
                    state = BuildState.valueOf(step);
                    error = BuildError.valueOf(errors);
                }
                // With saved state, the restore path calls initScreen itself.
                // onRestoreInstanceState later runs the same restore again, and initScreen then
                // does nothing because instance already equals this.
                if (savedInstanceState != null) {
                    saveOrRestoreState(savedInstanceState, false);
                } else {
                    initScreen();
                }
                Analytics.getInstance().logScreenItem(this, "BuildingSettingScreen", buildSettings != null ? buildSettings.getId() : "");
                return;
            }
        }
        // Reached when there is no intent or no serialized settings extra.
        ToastHelper.show(this, R.string.error);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.content_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.shop) {
            return super.onOptionsItemSelected(item);
        }
        Analytics.getInstance().logScreen(this, "ShopScreen");
        startActivity(new Intent(this, ActivityShop.class));
        return true;
    }

    @Override
    public void onDestroy() {
        // With the reference cleared, the progress poller exits at its next check and posted
        // success or error results are ignored.
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // IronSource is told about pause and resume so the ad SDK follows the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    public static ActivityBuildingSetting getInstance() {
        return instance;
    }

    public void initScreen() {
        // The body runs once per activity object; later calls, such as the second restore pass,
        // return at once.
        if (instance != this) {
            instance = this;
            // Views and listeners are bound only once, before any state panel is shown.
            if (viewPager == null) {
                bindViews();
            }
            ScreenHelper.setupScreen(this, true);
            ScreenHelper.setupActionBar(this);
            ScreenHelper.setupHomeButton(this);
            setTitle(buildSettings.getTitle());
            // The remove-ads button is hidden when ads are off globally or the user is premium;
            // its click listener is attached in either case.
            if (AdsConfig.adsDisabled || DeviceUtils.isPremium()) {
                findViewById(R.id.buttonBuyRemoveAds).setVisibility(View.GONE);
            }
            findViewById(R.id.buttonBuyRemoveAds).setOnClickListener(this::onBuyRemoveAdsClick);
            bannerAd = AbstractBanner.getInstance(this);
            if (bannerAd != null) {
                bannerAd.onCreate();
            }
            // With subscriptions enabled the stored subscription SKU is tried, otherwise the
            // stored offer SKU. updateOfferSku falls back to a default when that SKU is not
            // usable.
            updateOfferSku(AppPreferences.getInstance().isSubscriptionEnabled()
                    ? AppPreferences.getInstance().getSubscriptionSku()
                    : AppPreferences.getInstance().getOfferSku());
            // The state comes from the intent extras or the saved bundle. BUILDING reaches this
            // point only while a build thread still exists, because the restore path turns
            // BUILDING without one into FAILED.
            switch (state) {
                case LIST_WORLD:
                    showWorldChooser();
                    break;
                case SETTING:
                    showSettings();
                    break;
                case BUILDING:
                    startBuild();
                    break;
                case SUCCESSFULLY:
                case SUCCESSFULLY_AND_UNDO_BUILDING:
                    postSuccess();
                    break;
                case FAILED:
                    postError(error);
                    break;
                default:
                    break;
            }
        }
    }

    public final void bindViews() {
        viewPager = findViewById(R.id.viewPager);
        pageIndicator = findViewById(R.id.pageIndicatorView);
        buildSettingLayout = findViewById(R.id.linearLayout_build_setting);
        mapListLayout = findViewById(R.id.linearLayout_chooseMap);
        titleText = findViewById(R.id.textView_title);
        startButton = findViewById(R.id.button_buildStart);
        settingLayout = findViewById(R.id.layout_setting);
        buildingLayout = findViewById(R.id.layout_building);
        atPlayerSwitch = findViewById(R.id.switch_atPlayerPosition);
        minimapSwitch = findViewById(R.id.switch_minimap);
        goldMinimapText = findViewById(R.id.textView_minimap_gold);
        minimapGoldSwitch = findViewById(R.id.switch_minimap_gold);
        minimapLayout = findViewById(R.id.linearLayout_minimap);
        switchMinimapLayout = findViewById(R.id.linearLayout_switch_minimap);
        switchMinimapGoldLayout = findViewById(R.id.linearLayout_switch_minimap_gold);
        xEdit = findViewById(R.id.editTextNumberSigned_X);
        zEdit = findViewById(R.id.editTextNumberSigned_Z);
        applyXZButton = findViewById(R.id.button_applyXZ);
        heightText = findViewById(R.id.textView_height);
        heightPlusButton = findViewById(R.id.imageButton_height_plus);
        heightMinusButton = findViewById(R.id.imageButton_height_minus);
        miniMap = findViewById(R.id.miniMapView);
        sizeXText = findViewById(R.id.textView_miniMap_sizeX);
        sizeZText = findViewById(R.id.textView_miniMap_sizeZ);
        rotation0View = findViewById(R.id.imageView_rotation_0);
        rotationMinus90View = findViewById(R.id.imageView_rotation_m90);
        rotation90View = findViewById(R.id.imageView_rotation_90);
        rotation180View = findViewById(R.id.imageView_rotation_180);
        buildProgressBar = findViewById(R.id.progressBar_build);
        successImage = findViewById(R.id.imageView_progress_successfully);
        errorImage = findViewById(R.id.imageView_progress_error);
        icConstruction = findViewById(R.id.imageView_progress_icon);
        buildingMiniImage = findViewById(R.id.imageView_building_mini);
        textExplanation1 = findViewById(R.id.textView_message_1);
        textExplanation2 = findViewById(R.id.textView_message_2);
        messageText = findViewById(R.id.textView_message_3);
        progressLayout = findViewById(R.id.layout_progress);
        finishButtonsLayout = findViewById(R.id.layout_finish_buttons);
        openMinecraftLayout = findViewById(R.id.layout_open_minecraft);
        backToCatalogueLayout = findViewById(R.id.layout_back_to_catalogue);
        tryAgainLayout = findViewById(R.id.layout_try_again);
        undoBuildingLayout = findViewById(R.id.layout_undo_building);
        scrollView = findViewById(R.id.scrollView);
        newPatchImage = findViewById(R.id.imageView_new_patch);
        chooseProgressBar = findViewById(R.id.progressBar_choose);
        unexploredLayout = findViewById(R.id.linearLayout_unexploredMapDetected);

        bindListeners();
    }

    public void bindListeners() {
        // Uses the current orientation; onConfigurationChanged repeats this setup when the
        // orientation changes.
        ActivityItem.setupPreviewPager(this, buildSettings, viewPager, pageIndicator, getResources().getConfiguration().orientation);
        openMinecraftLayout.setOnClickListener(this::onOpenMinecraftClick);
        tryAgainLayout.setOnClickListener(this::onTryAgainClick);
        backToCatalogueLayout.setOnClickListener(this::onBackClick);
        undoBuildingLayout.setOnClickListener(this::onUndoClick);
        startButton.setOnClickListener(this::onBuildClick);
        applyXZButton.setOnClickListener(this::onApplyXZClick);
        heightPlusButton.setOnClickListener(this::onHeightPlusClick);
        heightMinusButton.setOnClickListener(this::onHeightMinusClick);
        rotation0View.setOnClickListener(this::onRotate0Click);
        rotation90View.setOnClickListener(this::onRotate90Click);
        rotationMinus90View.setOnClickListener(this::onRotateMinus90Click);
        rotation180View.setOnClickListener(this::onRotate180Click);
        newPatchImage.setOnClickListener(this::onNewPatchClick);
    }

    public void showWorldChooser() {
        // The spinner stays visible until showWorldList hides it for the current activity.
        chooseProgressBar.setVisibility(View.VISIBLE);
        mapListLayout.setVisibility(View.VISIBLE);
        buildSettingLayout.setVisibility(View.GONE);
        // The rows are built only when the list is empty; a list that is already filled is simply
        // shown again.
        if (mapListLayout.getChildCount() == 0) {
            if (loadThread != null) {
                // a load is already running: wait for it, then show the list
                new Thread(this::waitForLoadThread).start();
            } else {
                // loadWorlds runs off the UI thread and posts showWorldList back when it is done.
                loadThread = new Thread(this::loadWorlds);
                loadThread.start();
            }
        }
    }

    private void waitForLoadThread() {
        // Copied into a local because the UI thread may clear the field at any moment.
        Thread load = loadThread;
        if (load != null) {
            try {
                load.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The finished load posted its own showWorldList before ending, so that call has already
        // cleared loadThread. showWorldChooser then starts a load of its own if this activity's
        // list is still empty.
        runOnUiThread(this::onLoadThreadFinished);
    }

    private void onLoadThreadFinished() {
        // The result is dropped if this activity has since been replaced.
        if (this == instance) {
            showWorldChooser();
        }
    }

    public void showSettings() {
        // Refreshes the working copies of the selected world's data. startBuild copies the world
        // again just before building, and buildInChunks copies the working directory back into the
        // world only after a successful build and backup.
        selectedWorld.levelDbDir = WorldSave.getLevelDbDir();
        ZipAssetUtils.copyEntry(this, selectedWorld.levelDbFile, selectedWorld.levelDatFile);
        ZipAssetUtils.copyEntry(this, selectedWorld.worldDir, selectedWorld.levelDbDir);
        newPatchImage.setVisibility(View.GONE);
        state = BuildState.SETTING;
        scrollView.scrollTo(0, 0);
        // On first entry the model starts at the player's position. After a restore, height is
        // already set and the saved coordinates are kept.
        if (height == Integer.MIN_VALUE) {
            savedX = selectedWorld.posX;
            savedZ = selectedWorld.posZ;
            height = selectedWorld.posY;
        }
        // Defaults are: build at the player, both minimap switches off. The switch listeners are
        // attached only at the end of this method, so on a first showing these calls schedule no
        // update.
        atPlayerSwitch.setChecked(true);
        minimapSwitch.setChecked(false);
        minimapGoldSwitch.setChecked(false);
        boolean isPaid = DeviceUtils.isPremium();
        // The minimap gets the model's footprint, the player's position, then the current build
        // position and rotation.
        miniMap.setSize(buildSettings.getSizeX(), buildSettings.getSizeZ());
        miniMap.setEnd(selectedWorld.posX, selectedWorld.posZ);
        miniMap.setPositionAndRotation(savedX, savedZ, rotation);
        miniMap.setMapListener(new MiniMap.MapListener() {
            private void showUnexploredState(boolean show, boolean warn, String mapsList) {
                unexploredLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                // Warns only once: buttonApply flips to false on the first showing, so later tile
                // results only toggle the inline notice.
                if (warn && instance.buttonApply && show) {
                    instance.buttonApply = false;
                    new WarningDialog(R.string.warning, getResources().getColor(R.color.gnt_red))
                            .setTextResource(WarningDialog.WarningLine.FIRST, R.string.buildings_unexplored_territory_are)
                            .setText(WarningDialog.WarningLine.SECOND, mapsList)
                            .setTextResource(WarningDialog.WarningLine.WARNING, R.string.buildings_unexplored_territory_warring)
                            .setButton1(R.string.dialog_okay_button, view -> {})
                            .setTitleImageResource(R.drawable.buildings_build_progress_error)
                            .show(
                                    instance.getSupportFragmentManager(),
                                    "buildings_no_maps_detected"
                            );
                }
            }

            @Override
            public void onTilesReady(boolean warn, boolean show, String mapsList) {
                // onTilesReady may arrive off the UI thread, so the view changes are posted.
                runOnUiThread(() -> showUnexploredState(show, warn, mapsList));
            }

            @Override
            public void onSizeChanged(int size) {
                sizeXText.setText(String.valueOf(size));
                sizeZText.setText(String.valueOf(size));
            }
        });
        // The supplier reads the static field, so it yields whichever activity is current when the
        // minimap calls it.
        miniMap.refresh(() -> instance, true, false);
        setRotation(rotation);
        heightText.setText(String.valueOf(height));
        // The fields are filled from the minimap rather than from savedX/savedZ, so they show the
        // position the map reports.
        xEdit.setText(String.valueOf(miniMap.getXBuild()));
        zEdit.setText(String.valueOf(miniMap.getZBuild()));
        // With show false there is no step up or down; height is only clamped into range and the
        // button icons are updated.
        changeHeight(true, false);
        minimapLayout.setVisibility(View.GONE);
        // Premium users get the plain minimap switch; others see the gold switch, whose use leads
        // to a purchase.
        switchMinimapLayout.setVisibility(isPaid ? View.VISIBLE : View.GONE);
        switchMinimapGoldLayout.setVisibility(!isPaid ? View.VISIBLE : View.GONE);
        mapListLayout.setVisibility(View.GONE);
        buildSettingLayout.setVisibility(View.VISIBLE);
        titleText.setText(R.string.buildings_choose_location);
        atPlayerSwitch.setOnCheckedChangeListener(this::onAtPlayerChanged);
        goldMinimapText.setOnClickListener(this::onMinimapGoldClick);
        minimapSwitch.setOnCheckedChangeListener(this::onMinimapChanged);
        minimapGoldSwitch.setOnCheckedChangeListener(this::onMinimapGoldChanged);
    }

    public View createWorldItem(WorldSave world) {

        // Inflated without a parent, so the XML root's layout params are ignored and addView
        // supplies default ones.
        final View view = getLayoutInflater().inflate(R.layout.layout_item_list_choose_map, null);
        TextView title = view.findViewById(R.id.textView_title);
        TextView last = view.findViewById(R.id.textView_lastGame);
        // The texts are set only when both views exist; the row is clickable either way.
        if (title != null && last != null) {
            title.setText(world.toString());
            last.setText(world.getLastPlayedText(instance));
        }
        view.setOnClickListener((v) -> onWorldClick(world, v));
        return view;
    }

    @Override
    public void showInterstitial(boolean show) {
        if (show) {
            // Posting with zero delay to the main looper runs the ad on the UI thread after the
            // current call returns, whichever thread calls this.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AbstractInterstitial.getInstance().onShowAd(ActivityBuildingSetting.this);
                }
            }, 0);
        }
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing when no dialog was shown or it is already gone, so the hide delayed by
        // 180000 ms can also run after an earlier hide.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgressDialog() {
        // Not cancelable. Each call builds a new dialog, and only the latest is kept for
        // hideProgressDialog.
        progressDialog = new AlertDialog.Builder(instance)
                .setView(R.layout.indicator_dialog)
                .setCancelable(false)
                .show();
    }

    /**
     * The screen only reacts while the current instance is alive. For each purchase, when
     * getPurchaseState() is not 1 a blocking progress dialog is shown and dismissed after 180000 ms,
     * that is three minutes, at most. Otherwise the dialog is hidden and a purchase for the offer
     * SKU turns the minimap on.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Activity current = instance;
        if (current != null && !current.isFinishing()) {
            // Cleared before the result is checked, so after a failed or canceled flow
            // requestPurchase can launch a new one.
            billingPending = false;
            // 0 is the billing library's OK response code.
            if (result.getResponseCode() == 0 && purchases != null) {
                PurchaseManager.getInstance().checkPurchases(instance);
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() != 1) {
                        showProgressDialog();
                        new Handler(Looper.getMainLooper()).postDelayed(this::hideProgressDialog, 180000L);
                        continue;
                    }
                    hideProgressDialog();
                    // A completed purchase of the offer SKU schedules the same update as turning
                    // the minimap switch on.
                    if (purchase.getSkus().contains(applyOfferSku)) {
                        scheduleUpdate(true, true);
                    }
                }
            }
        }
    }

    public final void requestPurchase() {
        // Extra taps while a flow is open do nothing.
        if (!billingPending) {
            billingPending = true;
            BillingManager billingManager = BillingManager.getInstance();
            ActivityBuildingSetting current = instance;
            // Launches the flow for the live instance's applyOfferSku.
            billingManager.purchase(current, this, current.applyOfferSku);
        }
    }

    public final void updateOfferSku(String sku) {
        SkuDetails details = BillingManager.getInstance().getSkuDetails(sku);
        // A SKU is kept only when it names a special offer or subscription and billing has details
        // for it. For example, an unknown "x" becomes "subscription_special" or "offer_special",
        // depending on the subscription preference.
        if ((sku.contains("offer_special") || sku.contains("subscription_special")) && details != null) {
            applyOfferSku = sku;
        } else {
            applyOfferSku = AppPreferences.getInstance().isSubscriptionEnabled() ? "subscription_special" : "offer_special";
        }
    }

    private void onBuyRemoveAdsClick(View view) {
        // Buys the special subscription or the remove-ads product, depending on the stored
        // preference.
        BillingManager.getInstance().purchase(this, this,
                AppPreferences.getInstance().useSpecialSubscription() ? "subscription_special" : "removeads");
    }

    public final void saveOrRestoreState(Bundle bundle, boolean save) {
        if (save) {
            // The step is always saved. Past LIST_WORLD, the selected world, position, height and
            // rotation are saved. In LIST_WORLD, the loaded list is saved as a count plus one byte
            // array per world.
            bundle.putString("step", state.name());
            if (state.ordinal() > 0) {
                bundle.putByteArray("dirWorld", selectedWorld.toBytes());
                bundle.putInt("x", miniMap.getXBuild());
                bundle.putInt("y", height);
                bundle.putInt("z", miniMap.getZBuild());
                bundle.putInt("rotationBuildInt", miniMap.getRotationBuildInt());
            } else if (worldList != null) {
                bundle.putInt("dirWorldsList_size", worldList.size());
                for (int i = 0; i < worldList.size(); i++) {
                    bundle.putByteArray("dirWorld_" + i, worldList.get(i).toBytes());
                }
            }

            // The at-player switch and the warning flag matter only on the settings panel.
            if (state == BuildState.SETTING) {
                bundle.putBoolean("clickedSwitch", atPlayerSwitch.isChecked());
                bundle.putBoolean("buttonApply", buttonApply);
            }
            bundle.putString("errors", error.name());

        } else {

            state = BuildState.valueOf(bundle.getString("step"));
            // buildThread is static and survives recreation within the same process. If it is
            // null, no build is running, nothing would move the state out of BUILDING, and FAILED
            // shows the error panel with a retry button instead.
            if (state == BuildState.BUILDING && buildThread == null) {
                state = BuildState.FAILED;
            }

            if (state.ordinal() > 0) {

                selectedWorld = WorldSave.fromBytes(bundle.getByteArray("dirWorld"));

                // "x" and "z" hold the minimap's build position at save time. They become
                // savedX/savedZ, which showSettings hands back to the minimap.
                savedX = bundle.getInt("x");
                height = bundle.getInt("y");

                savedZ = bundle.getInt("z");

                rotation = bundle.getInt("rotationBuildInt");

            } else {
                // A missing size key reads as 0, which gives an empty list that loadWorlds then
                // fills by loading.
                int size = bundle.getInt("dirWorldsList_size");
                worldList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    worldList.add(WorldSave.fromBytes(bundle.getByteArray("dirWorld_" + i)));
                }
            }
            if (state == BuildState.SETTING) {
                // Replays the switch: true keeps building at the player. False acts like turning
                // at-player off, which opens the minimap for premium users.
                scheduleUpdate(false, bundle.getBoolean("clickedSwitch"));
                buttonApply = bundle.getBoolean("buttonApply");
            }
            error = BuildError.valueOf(bundle.getString("errors"));

            initScreen();
        }
    }

    private void showWorldList() {
        // Only the current activity updates its views, but loadThread is cleared in every case so
        // a later showWorldChooser can start a load.
        if (this == instance) {
            chooseProgressBar.setVisibility(View.GONE);
            mapListLayout.removeAllViews();
            // The rows are rebuilt from scratch on every call.
            for (WorldSave world : worldList)
                mapListLayout.addView(createWorldItem(world));

            // Build.VERSION_CODES.Q is API 29, so from API 30 on a permission note is added and
            // the new-patch icon is shown. Tapping that icon returns NEW_GET_PERMISSION.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                newPatchImage.setVisibility(View.VISIBLE);
                TextView warningText = new TextView(ActivityBuildingSetting.this);
                warningText.setText(R.string.buildings_building_requires_permissions_info);
                warningText.setTypeface(ResourcesCompat.getFont(ActivityBuildingSetting.this, R.font.pixel_font));
                warningText.setTextColor(getResources().getColor(R.color.light_gray, null));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, not density-independent units.
                layoutParams.setMargins(20, 20, 20, 5);
                warningText.setLayoutParams(layoutParams);
                warningText.setGravity(Gravity.CENTER);
                warningText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mapListLayout.addView(warningText);
            }
            // With no worlds found, a dialog is shown whose OK button finishes the activity.
            if (worldList.size() == 0) {
                new WarningDialog(R.string.buildings_no_maps_detected)
                        .setTextResource(WarningDialog.WarningLine.FIRST, R.string.buildings_no_maps_detected_description_1)
                        .setTextResource(WarningDialog.WarningLine.SECOND, R.string.buildings_no_maps_detected_description_2)
                        .setButton1(R.string.ok, this::onNoMapsOk)
                        .show(
                                instance.getSupportFragmentManager(),
                                "buildings_no_maps_detected"
                        );
            }
        }
        loadThread = null;
    }

    private void onNoMapsOk(View view) {
        finish();
    }

    private void loadWorlds() {
        // Waits for any running build, so the worlds are read only after the build has finished
        // writing.
        Thread build = buildThread;
        if (build != null) {
            try {
                build.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A list restored from the bundle is reused; worlds are loaded only when there is none or
        // it is empty.
        if (worldList == null || worldList.size() == 0) {
            worldList = WorldLoader.load(false, this);
        }
        if (worldList != null) {
            sortListWorld();
        } else {
            worldList = new ArrayList<>();
        }
        runOnUiThread(this::showWorldList);
    }

    private void sortListWorld() {
        // Ascending secondsSinceSave puts newer saves first: a world saved 60 seconds ago comes
        // before one saved 3600 seconds ago.
        Collections.sort(worldList, (world1, world2) -> Long.compare(world1.secondsSinceSave, world2.secondsSinceSave));
    }

    private void onWorldClick(WorldSave item, View view) {
        selectedWorld = item;
        showSettings();
    }

    private void onAtPlayerChanged(CompoundButton button, boolean checked) {
        scheduleUpdate(false, checked);
    }

    private void onMinimapChanged(CompoundButton button, boolean checked) {
        scheduleUpdate(true, checked);
    }

    private void onMinimapGoldClick(View view) {
        scheduleUpdate(true, !minimapGoldSwitch.isChecked());
    }

    private void onMinimapGoldChanged(CompoundButton button, boolean checked) {
        scheduleUpdate(true, checked);
    }

    public final void scheduleUpdate(boolean check, boolean checked) {
        // Calls made while an update is pending are dropped, so the first call's arguments win
        // within the 300 ms window.
        if (delayHandler != null) return;
        // Handler() binds to the calling thread's looper, which is the UI thread for the switch
        // listeners.
        delayHandler = new Handler();
        delayHandler.postDelayed(() -> updateSwitches(check, checked), 300);
    }

    private void updateSwitches(boolean check, boolean checked) {
        // check says whether a minimap switch raised the call, and checked is its new value.
        // Minimap is wanted when they match: at-player turned off (false, false) or minimap turned
        // on (true, true).
        boolean allowActionSelectMap = check == checked;
        boolean set = true;
        if (!DeviceUtils.isPremium() && allowActionSelectMap) {
            // without premium the minimap can only be unlocked by a purchase
            if (check) {
                requestPurchase();
            }
            // For non-premium users the minimap stays closed and at-player goes back on. Only a
            // minimap request (check true) opens the purchase flow.
            allowActionSelectMap = false;
        } else {
            // For premium users at-player is always the opposite of the minimap.
            set = !allowActionSelectMap;
        }

        // These setChecked calls fire the switch listeners, which call scheduleUpdate again.
        // Because delayHandler is still set, those calls are dropped instead of looping.
        atPlayerSwitch.setChecked(set);

        minimapSwitch.setChecked(allowActionSelectMap);
        minimapGoldSwitch.setChecked(allowActionSelectMap);

        switchMinimapLayout.setVisibility(DeviceUtils.isPremium() ? View.VISIBLE : View.GONE);
        switchMinimapGoldLayout.setVisibility(!DeviceUtils.isPremium() ? View.VISIBLE : View.GONE);

        minimapLayout.setVisibility(!allowActionSelectMap ? View.GONE : View.VISIBLE);
        // Cleared last so that the calls triggered above are ignored.
        delayHandler = null;
    }

    private void onApplyXZClick(View view) {
        try {
            // Integer.parseInt throws on empty text, a lone sign, or a value beyond int range. For
            // example, "" or "99999999999" makes both fields show the map's current position
            // again.
            miniMap.setPosition(() -> instance, Integer.parseInt(xEdit.getText().toString()), Integer.parseInt(zEdit.getText().toString()));
            miniMap.invalidate();
        } catch (Exception e) {//NumberFormatException
            xEdit.setText(String.valueOf(miniMap.getXBuild()));
            zEdit.setText(String.valueOf(miniMap.getZBuild()));
        }
    }

    private void onHeightPlusClick(View view) {
        changeHeight(true, true);
    }

    private void onHeightMinusClick(View view) {
        changeHeight(false, true);
    }

    /**
     * operation true steps up and false steps down; show false skips the step and only clamps.
     */
    public final void changeHeight(boolean operation, boolean show) {
        if (show) {
            if (operation) {
                height++;
            } else {
                height--;
            }
        }
        // keep the model inside the world's height limits
        boolean canRaise = height + buildSettings.getSizeY() <= maxHeight;
        // The lower limit is -63: at -64 the value is set to -63 and the minus button is shown
        // off.
        boolean canLower = height > -64;
        if (!canRaise) {
            height = maxHeight - buildSettings.getSizeY();
        }
        if (!canLower) {
            height = -63;
        }
        heightText.setText(String.valueOf(height));
        heightPlusButton.setImageResource(canRaise ? R.drawable.buildings_plus : R.drawable.buildings_plus_off);
        heightMinusButton.setImageResource(canLower ? R.drawable.buildings_minus : R.drawable.buildings_minus_off);
    }

    private void onRotate0Click(View view) {
        setRotation(0);
    }

    private void onRotate90Click(View view) {
        setRotation(90);
    }

    private void onRotateMinus90Click(View view) {
        setRotation(-90);
    }

    private void onRotate180Click(View view) {
        setRotation(180);
    }

    /**
     * Each icon lights only on an exact match, so a value other than the four leaves all of them
     * off.
     */
    public final void setRotation(int rotationDegree) {
        miniMap.setRotation(() -> instance, rotationDegree);
        miniMap.invalidate();
        rotation0View.setImageResource(rotationDegree == 0 ? R.drawable.buildings_rotate_on : R.drawable.buildings_rotate_off);
        rotation90View.setImageResource(rotationDegree == 90 ? R.drawable.buildings_rotate_on : R.drawable.buildings_rotate_off);
        rotationMinus90View.setImageResource(rotationDegree == -90 ? R.drawable.buildings_rotate_on : R.drawable.buildings_rotate_off);
        rotation180View.setImageResource(rotationDegree != 180 ? R.drawable.buildings_rotate_off : R.drawable.buildings_rotate_on);
    }

    private void onBuildClick(View view) {
        // The counters are reset before the tile check, so the poller starts from 0 of 100.
        LeveldbLib.progressAll = 100;
        LeveldbLib.progressCurrent = 0;
        // Tiles are checked around the position the build will use. The callback receives the list
        // of unexplored maps and either builds at once or warns.
        if (atPlayerSwitch.isChecked())
            miniMap.loadTilesAsync(this::postUnexploredWarning, selectedWorld.posX, selectedWorld.posZ);
        else
            miniMap.loadTilesAsync(this::postUnexploredWarning, miniMap.getXBuild(), miniMap.getZBuild());
    }

    public final void startBuild() {
        // The building panel is shown at once, even if the build then fails to start; a posted
        // error replaces it.
        settingLayout.setVisibility(View.GONE);
        buildingLayout.setVisibility(View.VISIBLE);
        instance.showProgress(true, true, BuildError.OTHER);
        // When the state is already BUILDING, the activity is resuming a running build: only the
        // panel and the poller are restored and no second build starts.
        if (state != BuildState.BUILDING) {
            state = BuildState.BUILDING;
            // The model archive path is built from the external files dir, the content path for
            // these settings and a file name derived from the model's URL.
            StorageFile modelFile = new StorageFile(getExternalFilesDir(null)
                    + ContentPaths.getPathFor(buildSettings)
                    + PathUtils.toFileName(buildSettings.getFileUrl()));
            // A missing archive or a failed unzip gives COPY_WORLD_MODEL. An unzipped model whose
            // bounds cannot be read gives WORLD_MODEL_READ.
            boolean unpacked = modelFile.exists()
                    && ZipAssetUtils.unzip(this, modelFile, WorldSave.getLevelDbModelDir(), true);
            ZipAssetUtils.Bounds bounds = unpacked ? ZipAssetUtils.readConfig(WorldSave.getLevelDbModelDir()) : null;
            if (unpacked && bounds != null) {
                // The rotation asset is copied into the app's files dir; if that copy fails, the
                // error is ROTATION.
                if (ZipAssetUtils.copyAsset(this, "rotation.rfn", App.getInstance().getFilesDir().getPath())) {
                    // A fresh working copy of the world is made for the native build to write
                    // into.
                    selectedWorld.levelDbDir = WorldSave.getLevelDbDir();
                    ZipAssetUtils.copyEntry(this, selectedWorld.worldDir, selectedWorld.levelDbDir);
                    try {
                        // With at-player on, the player's saved position is used, otherwise the
                        // minimap's chosen position; height applies in both cases.
                        int x = atPlayerSwitch.isChecked() ? selectedWorld.posX : miniMap.getXBuild();
                        int y = height;
                        int z = atPlayerSwitch.isChecked() ? selectedWorld.posZ : miniMap.getZBuild();
                        short modelRotation = miniMap.getRotationBuild();
                        // The values are captured in effectively final locals for the thread's
                        // lambda.
                        buildThread = new Thread(() -> buildInChunks(bounds, x, y, z, modelRotation, (short) 0));
                        buildThread.start();
                    } catch (Exception e) {
                        postError(BuildError.OTHER);
                    }
                } else {
                    postError(BuildError.ROTATION);
                }
            } else if (unpacked) {
                postError(BuildError.WORLD_MODEL_READ);
            } else {
                postError(BuildError.COPY_WORLD_MODEL);
            }
        }
        // Started once the state is BUILDING, so the poller does not see the old state and stop.
        if (progressThread == null) {
            startProgressUpdates();
        }
    }

    private void buildInChunks(ZipAssetUtils.Bounds bounds, int x, int y, int z, short modelRotation, short applyBuild) {
        // The pivot arguments are model centres, found as min plus half the size, and the target
        // centre is the chosen point plus half the size. For example, xmin 10 with width 20 gives
        // a model centre of 20, and x 100 gives a target of 110.
        int xmin = bounds.xmin;
        int[] ints = LeveldbLib.build(
                xmin,
                bounds.ymin,
                bounds.zmin,
                bounds.xmax,
                bounds.ymax,
                bounds.zmax,
                (bounds.getWidth() / 2) + xmin,
                bounds.ymin + (bounds.getHeight() / 2),
                bounds.zmin + (bounds.getDepth() / 2),
                x + (bounds.getWidth() / 2),
                y + (bounds.getHeight() / 2),
                z + (bounds.getDepth() / 2),
                5,
                modelRotation,
                applyBuild
        );

        // Once the native call returns, the bar is forced to full, whatever the outcome.
        LeveldbLib.progressCurrent = LeveldbLib.progressAll;
        boolean library_no_report = false;
        // A null report is treated as all zeros but flagged, so it ends as LIB_NO_REPORT.
        if (ints == null) {
            ints = new int[]{0, 0, 0, 0, 0, 0, 0};
            library_no_report = true;
        }
        // Each of the seven slots counts one failure kind; any value of 1 or more marks that
        // failure.
        boolean library_error_get_slice = ints[0] >= 1;
        boolean library_error_open_db = ints[1] >= 1;
        boolean library_error_open_db_model = ints[2] >= 1;
        boolean library_error_copy_slice_to = ints[3] >= 1;
        boolean library_error_after_slice_null = ints[4] >= 1;
        boolean library_error_other = ints[5] >= 1;
        boolean library_error_put_manager = ints[6] >= 1;

        if (!library_error_get_slice
                && !library_error_open_db
                && !library_error_open_db_model
                && !library_error_copy_slice_to
                && !library_error_after_slice_null
                && !library_error_other
                && !library_error_put_manager
                && !library_no_report) {
            // The old temporary backup is removed and the world is zipped again before the changes
            // are copied in. That temporary zip is what undo restores.
            WorldSave.deleteBackup();

            // Create a backup of world and save it to the device
            boolean successFileBackup = ZipAssetUtils.zip(
                    this,
                    selectedWorld.worldDir,
                    new StorageFile(WorldSave.getTempBackupFile())
            );

            // needBackup is true when the first backup file already exists. The permanent backup
            // and its metadata are then written only for a world that has none yet.
            boolean needBackup = selectedWorld.getBackupFiles()[0].exists();

            // Create a backup of world and save it to the world backups folder (if none exist)
            boolean successWorldBackup = true;
            if (!needBackup && successFileBackup)
                successWorldBackup = ZipAssetUtils.zip(
                        this,
                        selectedWorld.worldDir,
                        new StorageFile(selectedWorld.getBackupFiles()[0])
                );

            // Create a zip metadata file
            boolean successMetadataSave = true;
            if (!needBackup && successFileBackup && successWorldBackup)
                successMetadataSave = selectedWorld.saveMetadata(buildSettings.getTitle());

            // Steps that were skipped count as successful because their flags start true. For
            // example, a world that already has a backup needs only the temporary zip to succeed.
            if (successFileBackup && successWorldBackup && successMetadataSave) {
                // Only now are the built changes copied from the working directory into the real
                // world; if that copy fails, the error is NO_COPY_TO_WORLD.
                if (ZipAssetUtils.copyEntry(this, selectedWorld.levelDbDir, selectedWorld.worldDir)) postSuccess();
                else postError(BuildError.NO_COPY_TO_WORLD);
            } else {
                postError(BuildError.BACKUP_WORLD);
            }
        } else {
            // Flags are tested in a fixed order and the first match wins. For example, a report of
            // [0,1,1,0,0,0,0] gives LIB_OPEN_DB.
            if (library_no_report)
                postError(BuildError.LIB_NO_REPORT);
            else if (library_error_get_slice)
                postError(BuildError.LIB_GET_SLICE);
            else if (library_error_open_db)
                postError(BuildError.LIB_OPEN_DB);
            else if (library_error_open_db_model)
                postError(BuildError.LIB_OPEN_DB_MODEL);
            else if (library_error_copy_slice_to)
                postError(BuildError.LIB_SET_SLICE);
            else if (library_error_after_slice_null)
                postError(BuildError.LIB_GET_SLICE);
            else if (library_error_other)
                postError(BuildError.OTHER);
            else
                postError(BuildError.OTHER);
        }
        // The working directories are emptied after every outcome. buildThread is cleared last, so
        // waiting loaders and restores see that no build is running.
        ZipAssetUtils.emptyOrCreateDir(WorldSave.getLevelDbDir());
        ZipAssetUtils.emptyOrCreateDir(WorldSave.getLevelDbModelDir());
        buildThread = null;
    }

    public final void postError(BuildError buildError) {
        // Called from the build thread; the result is applied on the UI thread.
        runOnUiThread(() -> applyError(buildError));
    }

    private void applyError(BuildError buildError) {
        // Uses the current activity, which may have replaced the one that started the build.
        ActivityBuildingSetting instance = ActivityBuildingSetting.instance;
        // Ignored when this activity or the current one is back on the world list.
        if (instance != null && state != BuildState.LIST_WORLD && instance.state != BuildState.LIST_WORLD) {
            instance.error = buildError;
            instance.state = BuildState.FAILED;
            instance.showProgress(false, false, buildError);
        }
    }

    public final void postSuccess() {
        runOnUiThread(this::applySuccess);
    }

    private void applySuccess() {
        ActivityBuildingSetting instance = ActivityBuildingSetting.instance;
        if (instance != null && state != BuildState.LIST_WORLD && instance.state != BuildState.LIST_WORLD) {
            // SUCCESSFULLY_AND_UNDO_BUILDING is kept, so a screen restored after an undo does not
            // offer undo again.
            instance.state = instance.state == BuildState.SUCCESSFULLY ||
                    instance.state == BuildState.SUCCESSFULLY_AND_UNDO_BUILDING ? instance.state : BuildState.SUCCESSFULLY;
            instance.showProgress(false, true, BuildError.OTHER);
        }
    }

    /**
     * toOpen true shows the building-in-progress view. toOpen false shows the result: start true
     * for success, start false for failure with error's message.
     */
    public final void showProgress(boolean toOpen, boolean start, BuildError error) {
        settingLayout.setVisibility(View.GONE);
        buildingLayout.setVisibility(View.VISIBLE);
        successImage.setVisibility(!toOpen && start ? View.VISIBLE : View.GONE);
        errorImage.setVisibility(!toOpen && !start ? View.VISIBLE : View.GONE);
        icConstruction.setVisibility(toOpen ? View.VISIBLE : View.GONE);
        if (toOpen) {
            Glide.with(icConstruction.getContext())
                    .load("file:///android_asset/gifs/bricks_advanced.gif")
                    .into(icConstruction);
        }
        // The building thumbnail follows the success image, so it appears only on success.
        buildingMiniImage.setVisibility(successImage.getVisibility());
        textExplanation1.setText(toOpen ? R.string.buildings_building
                : start ? R.string.buildings_construction_successful
                : R.string.buildings_construction_failed);
        textExplanation2.setText(toOpen ? R.string.buildings_don_close_window
                : start ? R.string.buildings_now_you_can_launch_minecraft
                : error.messageResource);
        messageText.setVisibility(!start ? View.VISIBLE : View.GONE);
        if (!start) {
            messageText.setText(R.string.buildings_this_error_may);
        }
        // The progress bar area follows the construction icon, so it shows only while building.
        progressLayout.setVisibility(icConstruction.getVisibility());
        finishButtonsLayout.setVisibility(!toOpen ? View.VISIBLE : View.GONE);
        if (!toOpen) {
            // Launching the game is offered after success, or after a LIB_GET_SLICE failure.
            openMinecraftLayout.setVisibility(!start && error != BuildError.LIB_GET_SLICE ? View.GONE : View.VISIBLE);
            tryAgainLayout.setVisibility(!start ? View.VISIBLE : View.GONE);
            // Reads this activity's state, so the undo button stays hidden once an undo has
            // succeeded.
            undoBuildingLayout.setVisibility(start && state != BuildState.SUCCESSFULLY_AND_UNDO_BUILDING ? View.VISIBLE : View.GONE);
        }
    }

    public final void startProgressUpdates() {
        // Shows the current counters at once, before the first poll.
        instance.buildProgressBar.setProgress(LeveldbLib.progressCurrent);
        instance.buildProgressBar.setMax(LeveldbLib.progressAll);
        progressThread = new Thread(this::showProgressBuilding);
        progressThread.start();
    }

    /**
     * Polls every 100 ms and reads the static instance on each pass, so updates reach a recreated
     * activity. It ends when there is no activity or the state leaves BUILDING, then clears
     * progressThread so startBuild can start a new poller.
     */
    private void showProgressBuilding() {
        while (true) {
            ActivityBuildingSetting current = instance;
            if (current == null || current.state != BuildState.BUILDING) {
                break;
            }
            try {
                runOnUiThread(() -> {
                    try {
                        // The bar is looked up in the current instance on each tick. Any
                        // exception, such as a null instance between recreations, only skips that
                        // tick.
                        ProgressBar bar = instance.findViewById(R.id.progressBar_build);
                        bar.setProgress(LeveldbLib.progressCurrent);
                        bar.setMax(LeveldbLib.progressAll);
                    } catch (Exception ignored) {
                    }
                });
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        progressThread = null;
    }

    private void onOpenMinecraftClick(View view) {
        handleAction(FinishAction.OPEN_MINECRAFT);
    }

    private void onBackClick(View view) {
        handleAction(FinishAction.BACK_TO_CATALOGUE);
    }

    private void onNewPatchClick(View view) {
        // Returns result code 4 to the caller; the listener is removed so a second tap does
        // nothing.
        setResult(FinishAction.NEW_GET_PERMISSION.ordinal());
        instance.newPatchImage.setOnClickListener(null);
        instance.finish();
    }

    private void onUndoClick(View view) {
        handleAction(FinishAction.UNDO_BUILDING);
    }

    private void onTryAgainClick(View view) {
        handleAction(FinishAction.TRY_AGAIN);
    }

    public final void handleAction(FinishAction action) {
        switch (action) {
            case TRY_AGAIN:
                // Coming from FAILED, startBuild begins a new build because the state is not
                // BUILDING.
                startBuild();
                break;
            case UNDO_BUILDING: {
                // Unzips the temporary backup, taken just before the built changes were copied in,
                // over the world directory.
                boolean unpacked = ZipAssetUtils.unzip(this, new StorageFile(WorldSave.getTempBackupFile()), selectedWorld.worldDir, false);
                Log.d("ActivityBuildingSetting", "unpackZip = " + unpacked);
                if (unpacked) {
                    // Marks the undo as done so that applySuccess and showProgress keep the undo
                    // button hidden.
                    state = BuildState.SUCCESSFULLY_AND_UNDO_BUILDING;
                    undoBuildingLayout.setVisibility(View.GONE);
                }
                new WarningDialog(unpacked ? R.string.buildings_recovery_complete : R.string.buildings_recovery_failed)
                        .setImageResource(unpacked ? R.drawable.buildings_build_progress_successfully
                                : R.drawable.buildings_build_progress_error)
                        .setButton1(R.string.continue_button, view -> {})
                        .show(getSupportFragmentManager(), "buildings_world_recovered");
                break;
            }
            case OPEN_MINECRAFT:
                MinecraftLauncher.launch(this);
                break;
            case BACK_TO_CATALOGUE:
                // Returns result code 2 to the caller.
                instance.setResult(FinishAction.BACK_TO_CATALOGUE.ordinal());
                instance.finish();
                break;
            default:
                break;
        }
    }

    private void postUnexploredWarning(String mapsList, int count) {
        // The warning step touches views and may start the build, so it is posted to the UI
        // thread.
        runOnUiThread(() -> showUnexploredWarning(mapsList));
    }

    private void showUnexploredWarning(String mapsList) {
        boolean isPaid = DeviceUtils.isPremium();
        // An empty list means no unexplored area, so the build starts at once.
        if (mapsList.isEmpty()) {
            startBuild();
        } else {
            WarningDialog warningDialog = new WarningDialog(R.string.warning, getResources().getColor(R.color.gnt_red))
                    .setTextResource(WarningDialog.WarningLine.FIRST, R.string.buildings_unexplored_territory_are)
                    .setText(WarningDialog.WarningLine.SECOND, mapsList)
                    .setTextResource(WarningDialog.WarningLine.WARNING, R.string.buildings_unexplored_territory_warring)
                    .setButtons(isPaid ? R.string.dialog_okay_button : R.string.use_minimap,
                            isPaid ? (view) -> {} : this::onUseMinimapClick,
                            R.string.build_anyway, this::onBuildAnyway)
                    .setTitleImageResource(R.drawable.buildings_build_progress_error);
            if (!isPaid) {
                warningDialog.setImageUrl("/gifs/minimap.gif");
            }
            warningDialog.show(
                    instance.getSupportFragmentManager(),
                    "buildings_no_maps_detected"
            );
        }
    }

    private void onUseMinimapClick(View view) {
        // Same as turning the minimap on: non-premium users get the purchase flow, and premium
        // users get the minimap.
        scheduleUpdate(true, true);
    }

    private void onBuildAnyway(View view) {
        startBuild();
    }
}
