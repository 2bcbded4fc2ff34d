/*
 * Shows one catalog item. The item comes either as a serialized JSON extra, which is turned into a
 * BuildSettings at once, or as a name that a loader view model resolves asynchronously while a
 * loading dialog is shown. Once the item is known, setupItemViews builds view models, controllers,
 * native ads and a rewarded interstitial around that single BuildSettings, so resData must be set
 * before it runs. LiveData observers pass status, item lists and owned purchases to the
 * controllers. Billing updates drive the purchase controller and the coin display, and back
 * presses and storage results go through the cancel helper.
 */
package com.calrovan.project.activity.activityItem;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.calrovan.project.R;
import com.calrovan.project.activity.ActivityProfileMenu;
import com.calrovan.project.activity.ActivityShop;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.calrovan.project.ads.abs.AbstractNative;
import com.calrovan.project.ads.abs.RewardedInterstitial;
import com.calrovan.project.ads.admob.AdMobManager;
import com.bumptech.glide.Glide;
import com.rd.PageIndicatorView;
import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import unnamed.BillingErrorDialog;
import unnamed.CancelHelper;
import unnamed.CommonViewModel;
import unnamed.EventLogger;
import unnamed.ItemAccess;
import unnamed.ItemLoaderViewModel;
import unnamed.ItemsViewModel;
import unnamed.LayoutController;
import unnamed.ListController;
import unnamed.LoadingDialog;
import unnamed.PurchaseController;
import unnamed.PurchaseTracker;
import unnamed.PurchasesViewModel;
import unnamed.RequestResult;
import unnamed.BuildSettings;
import unnamed.ScreenHelper;
import unnamed.SerializableJson;
import unnamed.SkinPurchaseHelper;
import unnamed.ToastHelper;
import unnamed.Analytics;
import unnamed.StatusViewModel;

public class ActivityItem extends ActivityProfileMenu implements PurchasesUpdatedListener, RequestResult.Listener {
    public static final String TAG = ActivityItem.class.getSimpleName();
    public PurchasesViewModel purchasesViewModel;
    public ItemsViewModel itemsViewModel;
    public ListController listController;
    public PurchaseController purchaseController;
    public LayoutController layoutController;
    public CancelHelper cancelHelper;
    public StatusViewModel statusViewModel;
    public CommonViewModel commonViewModel;
    public ItemLoaderViewModel itemLoaderViewModel;
    public LoadingDialog loadingDialog;
    public LinearLayout nativeAdsLayout;
    public RewardedInterstitial rewardedInterstitial;
    public BillingErrorDialog billingErrorDialog;
    public AbstractNative nativeAd;
    /**
     * The item on screen. It stays null until the JSON branch of onCreate or onItemLoaded assigns
     * it, and the null checks in initViewModels, onConfigurationChanged and onPurchasesUpdated
     * test it.
     */
    public BuildSettings resData;

    /**
     * Only onItemLoaded sets this, before it calls setupItemViews, so that setup can check access
     * for an item that was resolved by name.
     */
    public boolean openedByName = false;
    public ImageButton cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interstitial is posted 30 ms later on the main looper, so it runs after onCreate has
        // returned and the layout below is already set.
        Handler mThreadHandler = new Handler(Looper.getMainLooper());
        mThreadHandler.postDelayed(new Runnable() {
            public void run() {
                AbstractInterstitial.getInstance().onShowAd(ActivityItem.this);
            }
        }, 30);
        setContentView(R.layout.activity_item);
        // A non-null ITEM_NAME extra wins over the JSON extra. In that case setup waits for the
        // loader's LiveData instead of running here.
        if (getIntent() != null && getIntent().getStringExtra("ITEM_NAME") != null) {
            itemLoaderViewModel = ItemLoaderViewModel.getInstance(this);
            itemLoaderViewModel.loadByName(getIntent().getStringExtra("ITEM_NAME"));
            // The observer is tied to this activity's lifecycle. Each value it delivers runs
            // onItemLoaded and with it the full setupItemViews again.
            itemLoaderViewModel.getItem().observe(this, this::onItemLoaded);
            showLoadingDialog();
        } else {
            if (getIntent() != null) {
                Serializable data = getIntent().getSerializableExtra("JSON_OBJECT_KEY");
                // With no JSON extra, or no intent at all, there is nothing to show, so the screen
                // reports an error and closes.
                if (data != null) {
                    SerializableJson deliveryItem = (SerializableJson) data;
                    resData = new BuildSettings(deliveryItem.getJson());
                    setupItemViews();
                } else {
                    ToastHelper.show(this, R.string.error);
                    finish();
                }
            } else {
                ToastHelper.show(this, R.string.error);
                finish();
            }
        }
    }

    /** Pages through the item's preview images (its comma-separated image links). */
    public static void setupPreviewPager(Activity activity, BuildSettings item, ViewPager pager, PageIndicatorView indicator, int orientation) {
        // Whitespace is removed before the split, so "a.png, b.png" becomes two pages, a.png and
        // b.png.
        String[] images = item.getImageLink().replaceAll("\\s+", "").split(",");
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the ImageView itself
                // as the page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                // Glide fills the view asynchronously, so the page is added to the container
                // before its image arrives.
                Glide.with(activity).load(images[position]).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, which keeps the container in
                // step with the pager's pages.
                container.removeView((View) object);
            }
        });
        // The adapter is set first, so the indicator is bound to a pager that already has its
        // pages.
        indicator.setViewPager(pager);
    }

    /**
     * Builds the screen from resData, which must be non-null because getCategory is called on it
     * directly. initViewModels must run before the controllers are created, since they receive
     * statusViewModel and commonViewModel. nativeAdsLayout must be found before loadNativeAds uses
     * it.
     */
    public void setupItemViews() {
        nativeAdsLayout = findViewById(R.id.layoutNativeAds);
        initViewModels();
        // Only Buildings items show dimensions. For sizes 3, 5 and 2 the summary reads "X:3    Y:5
        // Z:2", each axis also gets its own field, and the hidden sizes row is made visible.
        if (resData.getCategory().equals("Buildings")) {
            TextView textView_buildings_sizes = findViewById(R.id.textView_buildings_sizes);
            TextView textView_buildings_sizes_x = findViewById(R.id.textView_buildings_sizes_x);
            TextView textView_buildings_sizes_y = findViewById(R.id.textView_buildings_sizes_y);
            TextView textView_buildings_sizes_z = findViewById(R.id.textView_buildings_sizes_z);
            LinearLayout linearLayout_buildings_sizes = findViewById(R.id.buildings_sizes);
            textView_buildings_sizes.setText("X:" + resData.getSizeX() + "    Y:" + resData.getSizeY() + "    Z:" + resData.getSizeZ());
            textView_buildings_sizes_x.setText(String.valueOf(resData.getSizeX()));
            textView_buildings_sizes_y.setText(String.valueOf(resData.getSizeY()));
            textView_buildings_sizes_z.setText(String.valueOf(resData.getSizeZ()));
            linearLayout_buildings_sizes.setVisibility(View.VISIBLE);
        }
        ScreenHelper.setCoinsVisible(this, true);
        ScreenHelper.updateCoins(this);
        setTitle(resData.getName());
        loadNativeAds();
        rewardedInterstitial = new RewardedInterstitial(this);
        billingErrorDialog = new BillingErrorDialog();
        EventLogger.logItemEvent(this, "activity_item_view", "item", resData.getName());
        // All four helpers share the same billingManager and resData. They exist only after this
        // point, which is why the callbacks below check them for null.
        purchaseController = new PurchaseController(this, billingManager, resData, statusViewModel, commonViewModel);
        listController = new ListController(this, billingManager, resData);
        layoutController = new LayoutController(this, resData, statusViewModel, commonViewModel);
        cancelHelper = new CancelHelper(this, billingManager, resData, commonViewModel, statusViewModel);
        Analytics.getInstance().logScreenWithCategory(this, "CardScreen", resData.getCategory());
        cancelButton = findViewById(R.id.imageButtonCancel);
        // The listener is attached only after cancelHelper exists, so a click always has a helper
        // to call.
        cancelButton.setOnClickListener(this::onCancelClick);
        // Only for an item resolved by name, the list controller is told right away when
        // ItemAccess reports the item as accessible.
        if (openedByName) {
            if (ItemAccess.isAccessible(this, resData)) {
                listController.onItemAccessible(this);
            }
        }
    }

    /**
     * Shows the loading dialog
     */
    public void showLoadingDialog() {
        loadingDialog = LoadingDialog.newInstance();
        loadingDialog.show(this);
    }

    /**
     * @param resItem The resource
     */
    public final void onItemLoaded(BuildSettings resItem) {
        // openedByName is set before setupItemViews so setup sees it. setLoadedByName must come
        // after setup, because setup is what creates purchaseController.
        resData = resItem;
        openedByName = true;
        setupItemViews();
        purchaseController.setLoadedByName(true);
        dismissLoadingDialog();
    }

    /**
     *
     * @param view On cancel click
     */
    private void onCancelClick(View view) {
        cancelHelper.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        invalidateOptionsMenu();
    }

    /**
     *
     * @return Resource item data
     */
    public BuildSettings getItemData() {
        return resData;
    }

    /**
     * Dismiss loading dialog
     */
    public void dismissLoadingDialog() {
        // Skips the dismissal once the activity is finishing or destroyed. loadingDialog stays
        // null when the item came from the JSON extra.
        if (!isFinishing() && !isDestroyed()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // resData is assigned right before setupItemViews creates layoutController, so a non-null
        // resData also means the controller exists.
        if (resData != null) {
            layoutController.onOrientationChanged(this, newConfig.orientation);
        }
        if (nativeAd != null) {
            if (nativeAdsLayout != null) {
                // Re-adds the native ad view so it is placed again in the layout for the new
                // configuration.
                nativeAd.addNativeAdvanceView(nativeAdsLayout);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Loads the native ad into the ads layout
     */
    public void loadNativeAds() {
        // Uses the AdMob unit when AdMob is enabled and the Yandex unit otherwise. Either way the
        // ad is placed in nativeAdsLayout.
        if (AdMobManager.getInstance().isAdMobEnabled()) {
            nativeAd = AbstractNative.getInstance("ADMOB_NATIVE_AD_UNIT_ID", this);
        } else {
            nativeAd = AbstractNative.getInstance("YANDEX_NATIVE_AD_UNIT_ID");
        }
        nativeAd.addNativeAdvanceView(nativeAdsLayout);
    }

    /**
     * Initialization of view models (similar to MVVM pattern)
     */
    public final void initViewModels() {
        // Without an item, all view models stay null and no observers are registered.
        if (resData == null) return;
        StatusViewModel.Factory statusFactory = new StatusViewModel.Factory(getApplication(), resData);
        // The provider is scoped to this activity, and the factory hands the current item to the
        // view model it creates.
        statusViewModel = new ViewModelProvider(this, statusFactory).get(StatusViewModel.class);
        statusViewModel.getStatus().observe(this, this::onStatusUpdated);
        ItemsViewModel.Factory listFactory = new ItemsViewModel.Factory(getApplication(), resData);
        itemsViewModel = new ViewModelProvider(this, listFactory).get(ItemsViewModel.class);
        itemsViewModel.getItems().observe(this, this::onItemsUpdated);
        purchasesViewModel = PurchasesViewModel.getInstance(this);
        // The purchases view model comes from its own getInstance and not from a provider.
        purchasesViewModel.getPurchases().observe(this, this::onOwnedPurchasesUpdated);
        CommonViewModel.Factory commonFactory = new CommonViewModel.Factory(getApplication());
        commonViewModel = new ViewModelProvider(this, commonFactory).get(CommonViewModel.class);
    }

    /**
     *
     * @param statusChanged New status
     */
    private void onStatusUpdated(Boolean statusChanged) {
        // A value can be delivered as soon as the observer is registered, and initViewModels
        // registers observers before setupItemViews creates the controllers. The null check covers
        // that window.
        if (layoutController != null) {
            layoutController.setStatus(statusChanged);
        }
    }

    /**
     *
     * @param purchase Purchase data
     */
    private void onOwnedPurchasesUpdated(List<Purchase> purchase) {
        if (listController != null) {
            listController.setPurchases(purchase);
        }
    }

    /**
     *
     * @param itemsData Items data
     */
    private void onItemsUpdated(List<BuildSettings> itemsData) {
        if (listController != null) {
            listController.setItems(itemsData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // The returned Uri's path is split on ':'. Only a path containing a colon, such as "x:y",
        // gets a persistable read and write grant and is passed to onRequestResult with the same
        // request code.
        if (resultData != null) {
            Uri uri = resultData.getData();
            File file = new File(uri.getPath());
            String filePath = file.getPath();
            String[] split = filePath.split(":");
            if (split.length > 1) {
                grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                onRequestResult(requestCode);
            }
        }
    }

    /**
     * Arms a two-press cancel: it stays true for 2000 ms after a first back press made while a
     * cancel is active.
     */
    public boolean backPressedOnce = false;
    private void resetBackPressArmed() {
        backPressedOnce = false;
    }
    @Override
    public void onBackPressed() {
        // A first press during an active cancel only shows a toast and arms the flag. A second
        // press within 2 s cancels and leaves. After 2 s the flag resets, and the next press shows
        // the toast again.
        if (cancelHelper != null && cancelHelper.isActive() && !backPressedOnce) {
            ToastHelper.show(this, R.string.press_again_to_cancell);
            backPressedOnce = true;
            new Handler().postDelayed(this::resetBackPressArmed, 2000);
        } else {
            if (cancelHelper != null) {
                cancelHelper.cancel();
            }
            // When the ad is allowed, its dialog replaces the normal back action. Choosing the
            // negative option marks the reward as earned and calls onBackPressed again. The ad is
            // then no longer allowed, so super.onBackPressed closes the screen.
            if (rewardedInterstitial != null && rewardedInterstitial.isRewardedInterstitialAllowed()) {
                rewardedInterstitial.showDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.content_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The skins group is hidden on every preparation. invalidateOptionsMenu in onResume causes
        // this to run again.
        menu.setGroupVisible(R.id.group_skins, false);
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.shop) {
            Analytics.getInstance().logScreen(this, "ShopScreen");
            Intent intent = new Intent(this, ActivityShop.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     *
     * @return Cancel wrapper
     */
    public CancelHelper getCancelHelper() {
        return cancelHelper;
    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Updates that arrive before setupItemViews are ignored. If the activity is finishing, the
        // controller is only told to refresh later.
        if (purchaseController == null || resData == null) return;
        if (isFinishing()) {
            purchaseController.setPendingRefresh(true);
            return;
        }
        // 0 is the billing OK response code
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            PurchaseTracker.getInstance().onPurchaseSucceeded(this);
            for (Purchase purchase : purchases) {
                // 1 is the purchased state
                if (purchase.getPurchaseState() != 1) {
                    showProgress();
                    purchaseController.setPurchaseButtonsEnabled(true);
                    new Handler().postDelayed(this::hideProgress, 180000);
                } else {
                    hideProgress();
                    purchaseController.setPurchaseButtonsEnabled(true);
                    // The 100_coins pack unlocks the current item's key and then disables the
                    // purchase buttons. The larger coin packs only refresh the coin display.
                    if (purchase.getSkus().contains("100_coins")) {
                        purchaseController.onCoinsPurchased();
                        billingManager.unlockItem(resData.getKey());
                        purchaseController.setPurchaseButtonsEnabled(false);
                    } else if (purchase.getSkus().contains("500_coins") || purchase.getSkus().contains("2000_coins") || purchase.getSkus().contains("6000_coins") || purchase.getSkus().contains("20000_coins") || purchase.getSkus().contains("50000_coins")) {
                        ScreenHelper.updateCoins(this);
                    } else if (purchase.getSkus().contains("removeads") || purchase.getSkus().contains("subscription_special")) {
                        // Ad removal or the special subscription recreates the activity, so the
                        // screen and its ad setup are built again.
                        recreate();
                    }
                }
            }
        } else {
            // A non-OK response, or OK with a null list, shows the billing error dialog and
            // enables the buttons again.
            billingErrorDialog.show(this);
            purchaseController.setPurchaseButtonsEnabled(true);
        }
    }

    /**
     *
     * @param requestCode Request code
     */
    @Override
    public void onRequestResult(int requestCode) {
        if (!isFinishing()) {
            if (cancelHelper != null) {
                // Request code 2 reports that storage was opened and 4 that saving was granted.
                // Other codes are ignored, as are all results while finishing or before
                // cancelHelper exists.
                if (requestCode == 2) {
                    cancelHelper.onStorageOpened();
                } else if (requestCode == 4) {
                    cancelHelper.onStorageSaveGranted();
                }
            }
        }
    }
}
