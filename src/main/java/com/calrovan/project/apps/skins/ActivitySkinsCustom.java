/*
 * Displays one skin from a numbered set and lets the user step through the set, like or report it,
 * unlock it with coins, save or remove it, and optionally watch a rewarded ad on the way out.
 * onCreate reads the skin JSON, builds skinItem, wires buttons and view models, and then starts
 * loading one rewarded ad. refreshState picks one of four button layouts from three facts: whether
 * the skin file exists, whether the skin is unlocked or the user is premium, and whether it is
 * paid. loadSkin swaps skinItem for the previous or next number in the set and re-binds the UI.
 * The adWatched flag is set by ad callbacks and read by canShowRewardedAd, so the back-press ad
 * prompt stops once an ad has shown, been dismissed, failed or been declined.
 */
package com.calrovan.project.apps.skins;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.calrovan.project.R;
import com.calrovan.project.activity.ActivityShop;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.calrovan.project.ads.admob.AdMobManager;
import com.calrovan.project.ads.yandex.YandexAdsManager;
import com.calrovan.project.model.Reward;
import com.calrovan.project.util.NetworkManager;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

import unnamed.Analytics;
import unnamed.SkinStatsViewModel;
import unnamed.OnClickCallback;
import unnamed.SkinFileHelper;
import unnamed.EventLogger2;
import unnamed.RewardDialog;
import unnamed.SkinDownloadViewModel;
import unnamed.AdsConfig;
import unnamed.AppPreferences;
import unnamed.FormatUtils;
import unnamed.LocaleUtils;
import unnamed.DeviceUtils;
import unnamed.ButtonStyler;
import unnamed.ReportDialog;
import unnamed.ToastHelper;
import unnamed.ErrorReporter;
import unnamed.ButtonColors;
import unnamed.SerializableJson;
import unnamed.BaseActivity;
import unnamed.AdGate;
import unnamed.SkinPackImporter;
import unnamed.PermissionHelper;
import unnamed.SkinUtils;
import unnamed.Prefs;
import unnamed.ScreenHelper;
import unnamed.SkinSurfaceHelper;
import unnamed.BuildSettings;
import unnamed.BillingManager;
import unnamed.SkinPurchaseHelper;
import unnamed.AlertHelper;

/**
 * Implements OnUserEarnedRewardListener so that this activity can be passed to
 * RewardedInterstitialAd.show and receive the AdMob reward in onUserEarnedReward.
 */
public class ActivitySkinsCustom extends BaseActivity implements OnUserEarnedRewardListener {

    public FloatingActionButton saveFab;
    public FloatingActionButton removeFab;
    public Button buyButton;
    public TextView countText;
    public LinearLayout textLayout;
    public LinearLayout fabLayout;
    public SkinStatsViewModel statsViewModel;
    public SkinDownloadViewModel downloadViewModel;
    public ConstraintLayout saveButtonLayout;
    public ImageView likeButton;
    public TextView likesText;
    public TextView sizeText;
    /**
     * Mirrors the downloadViewModel liked LiveData through setLiked; onLikeClick reads it to
     * decide whether a like is counted.
     */
    public boolean liked = false;
    public AbstractBanner bannerAd;
    public FloatingActionButton backFab;
    /**
     * Assigned only in onAdLoaded and cleared in onAdFailedToLoad, so a non-null value means a
     * loaded AdMob ad.
     */
    public RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Created only by loadRewardedAd, so it stays null while AdMob is enabled.
     */
    public RewardedAd rewardedAd;
    /**
     * Once true, canShowRewardedAd returns false and back presses exit without the ad prompt.
     */
    public boolean adWatched = false;

    private void onPrevClick(View v) {
        loadSkin(false);
    }

    private void onNextClick(View v) {
        loadSkin(true);
    }

    private void onBuyClick(View v) {
        // Request code 8 is passed on to the storage permission request made after a successful
        // coin unlock.
        buySkin(this, 8);
    }

    private void onRemoveClick(View v) {
        downloadSkin();
    }

    /**
     * Toggles the like in the view model, replays the scale animation from the start, updates the
     * stats, and then reports the new state to onLikeToggled.
     */
    private void onLikeClick(View v) {
        if (downloadViewModel == null)
            return;

        downloadViewModel.toggleLike();

        likeButton.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(likeButton.getContext(), R.anim.scale_reverse);
        likeButton.startAnimation(animation);
        // A stats like is added only when the button goes from unliked to liked and wasLiked()
        // returns false; a like after an earlier unlike is not counted twice, and unliking never
        // subtracts here.
        if (!liked)
            if (!downloadViewModel.wasLiked())
                statsViewModel.addLike();

        statsViewModel.updateLikes();
        onLikeToggled(!liked);
    }

    private void onReportClick(View v) {

        final ReportDialog reportDialog = new ReportDialog();

        // The report key joins the category and the extension-stripped file name with a hyphen,
        // which is the same "%s-%s" shape for every skin in a category.
        reportDialog.newInstance(String.format("%s-%s", this.skinItem.getCategory(), SkinUtils.stripExtension(this.skinItem.getName())))
                .showDialog(getSupportFragmentManager(), "ReportDialog");
    }

    private void onShareClick(View v) {
        SkinPackImporter.importSkin(this, this.skinItem, skinDownloader.isBusy());
    }

    private void onSaveClick(View v) {
        handleSkinAction(this, 8);
    }

    private void onDownloadClick(View v) {
        requestRewardedAd(8);
    }

    // Checks whether the current skin appears in the saved skins list
    private void checkSkinInCatalog() {
        // Pattern.quote escapes regex characters in the values, so a name containing a dot or
        // bracket is matched literally.
        final String category = Pattern.quote(String.valueOf(this.skinItem.getCategory()));
        final String name = Pattern.quote(String.valueOf(this.skinItem.getName()));
        // The two alternatives cover both key orders, and [^{}]* keeps both keys inside one JSON
        // object so a category from one entry cannot pair with a name from another; the leading
        // and trailing .* are needed because matches() must cover the whole string.
        final String regex = "(.*[{][^{}]*\"category\":\"" + category + "\"[^{}]*\"name\":\"" + name + "\"[^{}]*[}].*)|" +
                "(.*[{][^{}]*\"name\":\"" + name + "\"[^{}]*\"category\":\"" + category + "\"[^{}]*[}].*)";
        // The result goes to needsReload; this runs on a background thread through
        // loadCatalogInfo.
        this.needsReload = Prefs.instance.getSavedSkins()
                .toString()
                .matches(regex);
    }

    /**
     * Inside the anonymous AdGate listener, super refers to the listener's own class, so
     * onNegative calls this helper to reach the Activity back handling and skip this class's ad
     * check.
     */
    @SuppressWarnings("deprecation")
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Wires the navigation, buy, remove and remove-ads controls; must run after skinItem is built
     * because it reads its count and calls refreshState.
     */
    public void initButtons() {
        FloatingActionButton backFab = findViewById(R.id.fab_back);
        FloatingActionButton nextFab = findViewById(R.id.fab_next);

        // With a count of 1 the arrows are made INVISIBLE rather than GONE, so they still take up
        // layout space.
        if (this.skinItem.getCount() > 1) {
            backFab.setOnClickListener(this::onPrevClick);
            nextFab.setOnClickListener(this::onNextClick);
        }
        else {
            backFab.setVisibility(View.INVISIBLE);
            nextFab.setVisibility(View.INVISIBLE);
        }

        this.buyButton = findViewById(R.id.buttonBuy);
        this.buyButton.setOnClickListener(this::onBuyClick);
        ButtonStyler.applyColor(buyButton, ButtonColors.NORMAL);

        this.saveFab = findViewById(R.id.fab_save);
        this.removeFab = findViewById(R.id.fab_remove);
        this.removeFab.setOnClickListener(this::onRemoveClick);

        this.messageView = findViewById(R.id.tvRemoveAds);
        this.saveButtonLayout = findViewById(R.id.clBtnSave);

        // refreshState is called only after saveFab, removeFab, buyButton and saveButtonLayout are
        // assigned, because every layout it picks touches those views.
        refreshState();

        // The remove-ads message is hidden for users who already see no ads, and no click listener
        // is set.
        if (AdsConfig.adsDisabled || DeviceUtils.isPremium()) {
            this.messageView.setVisibility(View.GONE);
            return;
        }

        // A remotely configured remove-ads SKU takes priority; otherwise the purchase uses the
        // fixed "removeads" SKU.
        if (AppPreferences.getInstance().hasCustomRemoveAdsSku()) {
            messageView.setOnClickListener(new OnClickCallback() {
                @Override
                public void handleClick(View v) {
                    final BillingManager billingManager = BillingManager.getInstance();
                    billingManager.purchase(ActivitySkinsCustom.this, ActivitySkinsCustom.this, AppPreferences.getInstance().getRemoveAdsSku());
                }
            });
            return;
        }

        messageView.setOnClickListener(new OnClickCallback() {
            @Override
            public void handleClick(View v) {
                final BillingManager billingManager = BillingManager.getInstance();
                billingManager.purchase(ActivitySkinsCustom.this, ActivitySkinsCustom.this, "removeads");
            }
        });
    }

    /**
     * Returns false when ads are disabled, the user is premium or the device is offline; otherwise
     * it checks the ad of whichever provider is active, plus adWatched and the
     * isRewardedOnBackEnabled flag. If both providers report enabled, neither ad is loaded and
     * this is false.
     */
    public final boolean canShowRewardedAd() {
        if (AdsConfig.adsDisabled || DeviceUtils.isPremium() || !NetworkManager.isOnline(this))
            return false;
        if(AdMobManager.getInstance().isAdMobEnabled()) {
            return (rewardedInterstitialAd != null && !adWatched && AppPreferences.getInstance().isRewardedOnBackEnabled());
        } else {
            return (rewardedAd != null && rewardedAd.isLoaded() && !adWatched && AppPreferences.getInstance().isRewardedOnBackEnabled());
        }
    }

    /**
     * Rebuilds skinItem for the adjacent number by rewriting the numbers in the file and image
     * links. Example: file link dir/skin12.png gives name skin12.png, postfix .png, number 12 and
     * prefix skin; with a count of 12, next wraps to 1 and gives dir/skin1.png.
     */
    public final void loadSkin(boolean next) {
        final String skinUrl = skinItem.getFileLink();
        final int lastPath = skinItem.getFileLink().lastIndexOf('/');

        final String cutUrl = skinUrl.substring(0, lastPath + 1);
        final String name = skinItem.getFileLink().substring(skinItem.getFileLink().lastIndexOf('/') + 1);

        String postfix = name.substring(name.lastIndexOf('.'));
        // All digits in the name are joined, so a name with no digits makes parseInt throw
        // NumberFormatException, and digits in the prefix become part of the number.
        int skinNumber = Integer.parseInt(name.replaceAll("\\D+", ""));
        String prefix = name.substring(0, name.lastIndexOf(String.valueOf(skinNumber)));

        String prevImage = skinItem.getImageLink().substring(0, skinItem.getImageLink().lastIndexOf('/') + 1);
        String prevName = skinItem.getImageLink().substring(skinItem.getImageLink().lastIndexOf('/') + 1);
        String prevPostfix = prevName.substring(prevName.lastIndexOf('.'));
        // The image name is split on the number taken from the file name, so it must contain that
        // same number, or substring gets index -1 and throws.
        String prevPrefix = prevName.substring(0, prevName.lastIndexOf(String.valueOf(skinNumber)));

        // Next wraps from count to 1 and previous wraps from 1 to count, so the numbers always
        // stay in 1..count.
        if (next) {
            skinNumber++;
            if (skinNumber > skinItem.getCount())
                skinNumber = 1;
        }
        else {
            skinNumber--;
            if (skinNumber < 1)
                skinNumber = skinItem.getCount();
        }

        final String newUrl = cutUrl + prefix + skinNumber + postfix;
        final String newImageUrl = prevImage + prevPrefix + skinNumber + prevPostfix;

        // The price is looked up per category and number, because skins in one set can cost
        // different amounts.
        final int price = SkinFileHelper.getSkinPrice(this.skinItem.getCategory(), skinNumber);

        JSONObject object = new JSONObject();
        try {
            object.put("id", "Skins");
            object.put("name", prefix + skinNumber + postfix);
            object.put("image_link", newImageUrl);
            object.put("file_link", newUrl);
            object.put("category", this.skinItem.getCategory());
            object.put("count", this.skinItem.getCount());
            object.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // skinItem is replaced before refreshState and the view models are updated, so every later
        // step sees the new skin.
        skinItem = new BuildSettings(object);

        refreshState();
        setCountText(skinNumber, skinItem.getCount());

        SkinUtils.loadBitmapInto(this, newUrl, this::setSkinBitmap);

        if (statsViewModel != null)
            statsViewModel.setSkinId(SkinUtils.buildSkinKey(skinItem));

        downloadViewModel.setSkin(getApplication(), skinItem);

        downloadViewModel.getState().observe(this, this::onStateChanged);
        downloadViewModel.getLiked().observe(this, this::setLiked);

        // Triggers onPrepareOptionsMenu again for the new skin.
        invalidateOptionsMenu();
    }

    /**
     * With enough coins, the skin is unlocked, achievements are credited only when unlock returns
     * true, the coin display is refreshed, and storage permission is requested with requestCode.
     * Otherwise a coin-pack purchase is started for a SKU chosen by the skin price.
     */
    public void buySkin(Activity activity, int requestCode) {
        if (SkinPurchaseHelper.getCoins() >= this.skinItem.getPrice()) {
            if (SkinPurchaseHelper.unlock(this.skinItem))
                this.achievementsManager.onCoinsSpent(this.skinItem.getPrice());
            ScreenHelper.updateCoins(this);

            PermissionHelper.requestPermission(activity, requestCode);

            refreshState();
            downloadViewModel.refresh();
        }
        else {
            BillingManager.getInstance()
                    .purchase(this, this, SkinPurchaseHelper.getSkuForCoins(skinItem.getPrice()));
        }
    }

    /**
     * Despite its name, removes the saved skin: its files are deleted, its key is dropped from the
     * saved skins, and the layout is refreshed. Without write permission nothing happens.
     */
    public void downloadSkin() {
        if (PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            SkinFileHelper.deleteSkinFiles(this, this.skinItem);

            Prefs.instance.removeSkin(this.skinItem.getKey());
            refreshState();

            // Only free skins refresh the download view model here.
            if (!this.skinItem.isPaid())
                downloadViewModel.refresh();
        }
    }

    /**
     * Reward path for the Yandex ad; it matches onUserEarnedReward and ignores the SDK's reward
     * amount, using the configured coin count instead.
     */
    public void showRewardedCoins() {
        int reward = AppPreferences.getInstance().getRewardCoins();
        EventLogger2.logEarnCurrency(this, "coins", reward, "Ads");
        adWatched = true;
        SkinPurchaseHelper.addCoins(reward);
        ScreenHelper.updateCoins(this);

        final Reward rewardModel = new Reward("coins", reward, "", R.drawable.coins2,  "");

        // DialogFragment.show can throw, for example after the activity state is saved, so the
        // failure is printed and the coins stay credited.
        try {
            new RewardDialog()
                    .setReward(rewardModel)
                    .show(getSupportFragmentManager(), "Ads");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when Yandex ads are enabled, so only one provider's rewarded ad is loaded at a time.
     */
    public final void loadRewardedInterstitial() {
        if(YandexAdsManager.getInstance().isYandexAdsEnabled())
            return;

        RewardedInterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                        // Every full-screen outcome, including a failure to show, sets adWatched
                        // so the back prompt is not offered again.
                        if (rewardedInterstitialAd != null) {
                            rewardedInterstitialAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            adWatched = true;
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            adWatched = true;
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            adWatched = true;
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedInterstitialAd = null;
                    }
                });
    }

    /**
     * Skipped when AdMob is enabled, which matches the branch canShowRewardedAd takes.
     */
    public final void loadRewardedAd() {
        if(AdMobManager.getInstance().isAdMobEnabled())
            return;

        this.rewardedAd = new RewardedAd(this);
        this.rewardedAd.setAdUnitId("R-M-XXXXXXX-X");
        final com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
        rewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {
            @Override
            public void onAdShown() {
                adWatched = true;
            }

            @Override
            public void onAdDismissed() {
                adWatched = true;
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onRewarded(com.yandex.mobile.ads.rewarded.Reward reward) {
                // The Yandex reward is the only callback here that grants coins; shown and
                // dismissed only set adWatched.
                showRewardedCoins();
            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }
        });
        rewardedAd.loadAd(adRequest);
    }

    /**
     * Editing is refused with an alert for a locked skin unless the user is premium; otherwise
     * request code 1001 keeps the permission result apart from the code 8 used by buy and save.
     */
    public void onEditClick() {
        if (!SkinPurchaseHelper.isUnlocked(this.skinItem.getKey()) && !DeviceUtils.isPremium()) {
            AlertHelper.showAlert(this, R.string.warning, R.string.edit_paid_skin, true);
            return;
        }

        PermissionHelper.requestPermission(this, 1001);
    }

    /**
     * Paid and locked: only the buy button is shown, labelled with R.string.unlock and the price
     * formatted through coins_amount_format.
     */
    public void showPaidLockedUi() {
        this.saveFab.setVisibility(View.GONE);
        this.saveButtonLayout.setVisibility(View.GONE);
        this.removeFab.setVisibility(View.GONE);

        this.buyButton.setVisibility(View.VISIBLE);
        this.buyButton.setText(getString(R.string.unlock) + " " + getString(R.string.coins_amount_format, this.skinItem.getPrice()));
    }

    /**
     * The file already exists: the main button plays the skin by importing it through
     * onShareClick, and the remove button is shown.
     */
    public void showUnlockedUi() {
        this.saveFab.setOnClickListener(this::onShareClick);
        setFabStyle(R.drawable.ic_fab_play, ButtonColors.PLAY_NORMAL, ButtonColors.PLAY_PRESSED, ButtonColors.PLAY_RIPPLE);

        this.saveFab.setVisibility(View.VISIBLE);
        this.saveButtonLayout.setVisibility(View.VISIBLE);
        this.buyButton.setVisibility(View.GONE);
        this.removeFab.setVisibility(View.VISIBLE);
    }

    /**
     * Free but not yet saved: the play-styled button asks for a rewarded ad with request code 8
     * instead of saving directly.
     */
    public void showFreeUi() {
        setFabStyle(R.drawable.ic_fab_play, ButtonColors.NORMAL, ButtonColors.PRESSED, ButtonColors.RIPPLE);
        this.saveFab.setOnClickListener(this::onDownloadClick);

        this.saveFab.setVisibility(View.VISIBLE);
        this.saveButtonLayout.setVisibility(View.VISIBLE);
        this.buyButton.setVisibility(View.GONE);
        this.removeFab.setVisibility(View.GONE);
    }

    public void setFabStyle(int iconId, int colorNormalId, int colorPressedId, int colorRippleId) {
        this.saveFab.setImageResource(iconId);
        this.saveFab.setColorNormal(colorNormalId);
        this.saveFab.setColorPressed(colorPressedId);
        this.saveFab.setColorRipple(colorRippleId);
    }

    /**
     * Moves the regex match over the saved skins list off the main thread.
     */
    public final void loadCatalogInfo() {
            AsyncTask.execute(this::checkSkinInCatalog);
    }

    /**
     * The flag is stored even when there is no like button, so onLikeClick still sees the current
     * state.
     */
    public final void setLiked(Boolean liked) {
        this.liked = liked;
        if (this.likeButton == null)
            return;
        if (liked)
            this.likeButton.setImageResource(R.drawable.like_on);
        else
            this.likeButton.setImageResource(R.drawable.like_off);
    }

    public void setLikesCount(Integer likes) {
        if (this.likesText != null)
            likesText.setText(FormatUtils.formatCount(likes));
    }

    /**
     * Shows for example 3 / 10 in the user's locale; with one skin it is made invisible but keeps
     * its space, and any exception is reported instead of thrown.
     */
    public final void setCountText(int number, int totalCount) {
        try {
            countText.setText(String.format(LocaleUtils.getLocale(this), "%d / %d", number, totalCount));
            if (totalCount > 1)
                countText.setVisibility(View.VISIBLE);
            else
                countText.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            ErrorReporter.getInstance().recordException(e);
        }
    }

    /**
     * Save layout: save icon with handleSkinAction(8). refreshState also uses it for unlocked or
     * premium skins without a file and for free skins when free save is enabled.
     */
    @Override
    public void onRewardFinished() {
        setFabStyle(R.drawable.ic_fab_save, ButtonColors.NORMAL, ButtonColors.PRESSED, ButtonColors.RIPPLE);
        saveFab.setOnClickListener(this::onSaveClick);

        saveFab.setVisibility(View.VISIBLE);
        saveButtonLayout.setVisibility(View.VISIBLE);
        buyButton.setVisibility(View.GONE);
        removeFab.setVisibility(View.GONE);
    }

    /**
     * Needs skinItem to be built first. Likes are observed only when the LiveData exists;
     * ViewModelProvider returns an existing SkinDownloadViewModel on recreation, so the factory's
     * skinItem is used only the first time.
     */
    public final void initViewModels() {
        final String skinId = SkinUtils.buildSkinKey(this.skinItem);
        statsViewModel = SkinStatsViewModel.get(this, skinId);
        if (statsViewModel.getLikes() != null)
            statsViewModel.getLikes().observe(this, this::setLikesCount);

        downloadViewModel = new ViewModelProvider(
                this,
                new SkinDownloadViewModel.Factory(getApplication(), this.skinItem)
        ).get(SkinDownloadViewModel.class);
        downloadViewModel.getState().observe(this, this::onStateChanged);
        downloadViewModel.getLiked().observe(this, this::setLiked);
    }

    @Override
    public void onBackPressed() {
        // When an ad is available, the AdGate dialog replaces the normal back: positive and
        // neutral show the active provider's ad and keep the activity open, while negative marks
        // adWatched and leaves.
        if (canShowRewardedAd())
            AdGate.getInstance().show(this, new AdGate.AdGateListener() {
                @Override
                public void onPositive() {
                    if(AdMobManager.getInstance().isAdMobEnabled())
                        rewardedInterstitialAd.show(ActivitySkinsCustom.this, ActivitySkinsCustom.this);
                    else if(rewardedAd.isLoaded())
                        rewardedAd.show();
                }

                @Override
                public void onNeutral() {
                    if (AdMobManager.getInstance().isAdMobEnabled()) {
                        rewardedInterstitialAd.show(ActivitySkinsCustom.this, ActivitySkinsCustom.this);
                    } else if(rewardedAd.isLoaded()) {
                        rewardedAd.show();
                    }
                }

                @Override
                public void onNegative() {
                    adWatched = true;
                    callSuperOnBackPressed();
                }
            });
        else
            super.onBackPressed();
    }

    /**
     * Because the activity is not recreated here, the banner, the GL surface size and the
     * orientation layout are all redone by hand.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        bannerAd.onCreate();
        surfaceHelper.sizeGlSurfaceView(this);
        updateLayoutForOrientation(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Handler handler = new Handler(Looper.getMainLooper());
        // Posting with zero delay runs the interstitial after onCreate returns, once the activity
        // has finished setting up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AbstractInterstitial.getInstance().onShowAd(ActivitySkinsCustom.this);
            }
        }, 0);

        Log.d("ActivitySkinsCustom", "onCreate");

        int orientation = getResources().getConfiguration().orientation;

        Analytics.getInstance().logScreenWithCategory(this, "CardScreen", "Skins");

        setContentView(R.layout.activity_skins);

        bannerAd = AbstractBanner.getInstance(this);
        bannerAd.onCreate();

        // The skin JSON comes from saved state first, then from the JSON_OBJECT string extra, then
        // from the JSON_OBJECT_KEY serializable extra; when none is present the activity shows an
        // error and finishes.
        final SerializableJson json;
        if (savedInstanceState != null && savedInstanceState.getSerializable("JSON_OBJECT_KEY") != null)
            json = (SerializableJson) savedInstanceState.getSerializable("JSON_OBJECT_KEY");
        else
            json = getIntent().hasExtra("JSON_OBJECT") ? SerializableJson.fromString(getIntent().getStringExtra("JSON_OBJECT"))
                    : (SerializableJson) getIntent().getSerializableExtra("JSON_OBJECT_KEY");

        if (json == null) {
            ToastHelper.show(getApplicationContext(), R.string.error);
            finish();
            return;
        }

        JSONObject object = json.getJson();
        try {
            // The id is forced to "Skins" so that skinItem is built the same way loadSkin builds
            // it.
            object.put("id", "Skins");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        skinItem = new BuildSettings(object);

        initButtons();

        this.loadingBar = findViewById(R.id.progressBar);

        this.countText = findViewById(R.id.textSkin);
        textLayout = findViewById(R.id.textSkinLayout);

        this.backFab = findViewById(R.id.fab_back);
        this.fabLayout = findViewById(R.id.fabLayout);

        this.surfaceHelper = new SkinSurfaceHelper();
        surfaceHelper.initGlSurfaceView(this);

        // The first count number is taken from the file link, matching the numbers that loadSkin
        // later rewrites.
        setCountText(FormatUtils.extractNumber(skinItem.getFileLink()), skinItem.getCount());

        ScreenHelper.setCoinsVisible(this, true);
        ScreenHelper.updateCoins(this);

        this.likeButton = findViewById(R.id.ivLikeBtn);
        ImageView reportButton = findViewById(R.id.btnReport);
        this.sizeText = findViewById(R.id.tvSize);
        this.likesText = findViewById(R.id.tvLikes);

        // The view models must exist before the like listener is set, because onLikeClick uses
        // both of them.
        initViewModels();

        if (this.likeButton != null)
            this.likeButton.setOnClickListener(this::onLikeClick);
        if (reportButton != null)
            reportButton.setOnClickListener(this::onReportClick);

        loadCatalogInfo();

        updateLayoutForOrientation(orientation);

        // Both loaders are called; each one returns early when the other provider is enabled.
        loadRewardedInterstitial();
        loadRewardedAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.content_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.shop) {
            Analytics.getInstance().logScreen(this, "ShopScreen");
            startActivity(new Intent(this, ActivityShop.class));
        } else if (itemId == R.id.edit) {
            onEditClick();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Notifies the SDK that the host application is paused.
        IronSource.onPause(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The skins menu group is made visible before the base class prepares the menu.
        menu.setGroupVisible(R.id.group_skins, true);
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Notifies the SDK that the host application is resumed.
        IronSource.onResume(this);
    }

    /**
     * AdMob reward callback: it credits the configured coin amount rather than the RewardItem
     * amount, sets adWatched, and shows the reward dialog.
     */
    @Override
    public void onUserEarnedReward(RewardItem item) {
        int reward = AppPreferences.getInstance().getRewardCoins();
        EventLogger2.logEarnCurrency(this, "coins", reward, "Ads");
        adWatched = true;
        SkinPurchaseHelper.addCoins(reward);
        ScreenHelper.updateCoins(this);

        final Reward rewardModel = new Reward("coins", reward, "", R.drawable.coins2,  "");

        try {
            new RewardDialog()
                    .setReward(rewardModel)
                    .show(getSupportFragmentManager(), "Ads");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onStateChanged(Boolean state) {
    }

    @Override
    public void setSaveButtonVisibility(int visibility) {
        this.saveFab.setVisibility(visibility);
    }

    /**
     * Landscape puts the buttons at the bottom start with an 8 dp margin (16 px at density 2.0)
     * and gives the text a 64 px left margin; portrait centres both at the bottom with zero
     * margins. Both parents must use RelativeLayout params, or the casts throw.
     */
    public final void updateLayoutForOrientation(int orientation) {
        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) this.textLayout.getLayoutParams();
        RelativeLayout.LayoutParams fabLp = (RelativeLayout.LayoutParams) this.fabLayout.getLayoutParams();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, displayMetrics);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.fabLayout.setGravity(Gravity.START | Gravity.BOTTOM);
            fabLp.leftMargin = pixels;

            this.textLayout.setGravity(Gravity.LEFT);
            textLayoutParams.leftMargin = 64;
        }
        else {
            this.textLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            this.fabLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            fabLp.leftMargin = 0;

            textLayoutParams.leftMargin = 0;
        }

        // The edited params are set back so the margin changes take effect.
        this.fabLayout.setLayoutParams(fabLp);
        this.textLayout.setLayoutParams(textLayoutParams);
    }

    /**
     * The size is shown in thousands of bytes, using integer division. Example: a 64x64 ARGB_8888
     * bitmap has 16384 bytes and shows 16. The bitmap must be non-null while sizeText exists.
     */
    @Override
    public void setSkinBitmap(Bitmap bitmap) {
        if (this.sizeText != null) {
            this.sizeText.setText(FormatUtils.formatSize(bitmap.getByteCount() / 1000));
        }

        super.setSkinBitmap(bitmap);
    }

    /**
     * Decision order: an existing file gives the play layout; a locked skin for a non-premium user
     * gives the buy layout if paid, the save layout if free save is enabled, and the ad layout
     * otherwise; an unlocked or premium skin without a file gives the save layout.
     */
    @Override
    public void refreshState() {
        if (SkinUtils.skinExists(this, this.skinItem))
            showUnlockedUi();
        else if (!SkinPurchaseHelper.isUnlocked(this.skinItem.getKey()) && !DeviceUtils.isPremium()) {
            if (this.skinItem.isPaid())
                showPaidLockedUi();
            else if (!this.skinItem.isPaid() && AppPreferences.getInstance().isFreeSaveEnabled())
                onRewardFinished();
            else
                showFreeUi();
        }
        else
            onRewardFinished();
    }
}
