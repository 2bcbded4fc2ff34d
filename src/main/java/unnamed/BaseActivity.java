/*
 * Base for skin screens. On create it takes the shared rewarded-ad instance and builds an
 * achievements tracker and a download helper. Each resume loads skinItem's image into
 * skinRenderer. Action codes from onActionCode either open a save dialog, whose chosen row then
 * starts a download, or start a download directly; a finished download sets needsReload and calls
 * the abstract refreshState. Rewarded ads and billing updates both unlock skinItem and then hand
 * off to subclass hooks. skinItem, skinLoadingBar and skinRenderer are used without null checks,
 * so they must be assigned before onResume runs.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.calrovan.project.R;
import com.calrovan.project.activity.ActivityProfileMenu;
import com.calrovan.project.ads.abs.AbstractVideoRewarded;
import com.calrovan.project.ads.admob.AdMobVideoRewarded;
import com.calrovan.project.apps.skins.ActivitySkinsStealer;
import com.calrovan.project.apps.skins.render.SkinGLSurfaceView;
import com.calrovan.project.util.achievements.AchievementsManager;

import java.util.List;

public abstract class BaseActivity extends ActivityProfileMenu implements PermissionHelper.ActionCallback, DialogCallbacks {
    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Only onDownloadFinished sets this, to true; nothing in this class clears it.
     */
    public boolean needsReload = false;
    public boolean adShown = false;
    /**
     * Written through setRewardClaimed; onRewardGranted resets it to false after the reward has
     * been applied.
     */
    public boolean rewardClaimed = false;
    public SkinSurfaceHelper surfaceHelper;
    public TextView messageView;
    public ProgressBar loadingBar;
    public BuildSettings skinItem;
    public DownloadHelper skinDownloader;
    public AchievementsManager achievementsManager;
    public AbstractVideoRewarded rewardedAd;
    public SkinGLSurfaceView skinSurfaceView;
    public ProgressBar skinLoadingBar;

    /**
     * Receives the skin bitmap in setSkinBitmap and must be assigned before the first
     * resume-triggered load delivers it.
     */
    public SkinRenderer skinRenderer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        rewardedAd = AbstractVideoRewarded.getInstance();
        // The rewarded ad is a shared instance; its progress reports are routed to
        // updateSaveProgress through onProgressCallback.
        rewardedAd.setProgressCallback(this::onProgressCallback);
        // achievementsManager must exist before the DownloadHelper is built, because the helper
        // takes it in its constructor along with onDownloadFinished as its completion callback.
        achievementsManager = new AchievementsManager(this);
        skinDownloader = new DownloadHelper(this, achievementsManager, this::onDownloadFinished);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Any exception from resuming the surface view is only printed, so the skin load below
        // still runs.
        try {
            skinSurfaceView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The skin image is reloaded on every resume, and the bitmap arrives in setSkinBitmap.
        SkinUtils.loadBitmapInto(
                this,
                skinItem.getUrl(),
                this::setSkinBitmap
        );
    }

    /**
     * Unboxes the ad's Boolean progress flag, so a null value here would throw on unboxing.
     */
    private void onProgressCallback(Boolean isSave) {
        updateSaveProgress(isSave);
    }

    /**
     * Скрывает индикатор прогресса загрузки.
     * <p>
     * Выполняется в главном потоке через {@link #runOnUiThread(Runnable)}.
     */
    private void hideProgressBar() {
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Метод вызывается после завершения загрузки ресурса.
     * <p>
     * Устанавливает флаг {@code needsReload} и, если индикатор загрузки
     * определён, скрывает его в главном потоке.
     * Дополнительно вызывает обновление состояния через {@link #refreshState()}.
     */
    public void onDownloadFinished() {
        needsReload = true;
        // loadingBar is optional, and hiding it goes through runOnUiThread so it works whichever
        // thread delivers the callback.
        if (loadingBar != null) {
            runOnUiThread(this::hideProgressBar);
        }
        // Unlike the bar, refreshState is not posted and runs on the thread that called
        // onDownloadFinished.
        refreshState();
    }

    public abstract void refreshState();

    public void showMinecraftInstallDialog() {
        // While the game is reported running, only an error alert is shown and no save options are
        // offered.
        if (MinecraftLauncher.isRunning(this)) {
            AlertHelper.showAlert(this,
                    R.string.error,
                    R.string.close_minecraft,
                    false);
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            // Rows of the save-options adapter map by position to onDialogOption, so the adapter's
            // row order must match the 0, 1 and 2 cases there.
            AlertDialog.Builder alertBuilder = alert.setAdapter(
                    SkinUtils.createSaveOptionsAdapter(this),
                    (dialog, option) -> onDialogOption(dialog, option)
            );
            AlertDialog dialog = alertBuilder.create();
            dialog.show();
        }
    }

    /**
     * Обрабатывает выбранный пользователем пункт диалога сохранения.
     *
     * @param dialog диалог, в котором был сделан выбор.
     * @param option номер выбранного пункта:
     *               <ul>
     *                   <li>0 — загрузка с кодом 8 без проверки Minecraft;</li>
     *                   <li>1 — {@code setBusy(false)}, затем загрузка с кодом 2 и проверкой Minecraft;</li>
     *                   <li>2 — {@code setBusy(true)}, затем загрузка с кодом 2 и проверкой Minecraft.</li>
     *               </ul>
     */
    private void onDialogOption(DialogInterface dialog, int option) {
        // Other positions are ignored. For options 1 and 2, setBusy runs before startSkinDownload,
        // so if Minecraft turns out to be missing the busy flag stays changed even though no
        // download starts.
        switch (option) {
            case 0:
                startSkinDownload(8, false);
                break;
                case 1:
                    skinDownloader.setBusy(false);
                    startSkinDownload(2, true);
                    break;
            case 2:
                skinDownloader.setBusy(true);
                startSkinDownload(2, true);
                break;
        }
    }

    /**
     * Обрабатывает код действия.
     *
     * @param actionCode код действия:
     *                   <ul>
     *                       <li>2 и 8 — показывает диалог сохранения;</li>
     *                       <li>4 и 1001 — запускает загрузку скина без проверки Minecraft;</li>
     *                       <li>10 — обновляет состояние.</li>
     *                   </ul>
     */
    @Override
    public void onActionCode(int actionCode) {
        // Unlisted codes are ignored. Codes 4 and 1001 are passed on as the download action
        // itself, while 2 and 8 reach a download only through the dialog, which uses its own
        // codes.
        switch (actionCode) {
            case 2:
            case 8:
                showMinecraftInstallDialog();
                break;
            case 4:
            case 1001:
                startSkinDownload(actionCode, false);
                break;
            case 10:
                refreshState();
                break;
        }
    }

    /**
     * The stealer screen also records an achievement, and the skin's data is saved before the
     * permission request is issued.
     */
    public void handleSkinAction(Activity activity, int requestCode) {
        if (activity instanceof ActivitySkinsStealer) {
            achievementsManager.onStealerLaunched();
        }
        Prefs.Editor.save(skinItem.getData());
        PermissionHelper.requestPermission(activity, requestCode);
    }

    public void startSkinDownload(int action, boolean checkVersion) {
        // Both analytics events are logged before the Minecraft check, so an attempt is recorded
        // even when it stops for a missing install.
        EventLogger2.logEvent(this, skinItem.getId(), SkinUtils.buildSkinKey(skinItem));
        EventLogger2.logEvent(this, "activity_item_download", "item", skinItem.getName());
        if (checkVersion) {
            if (!MinecraftLauncher.isAvailable(this)) {
                ToastHelper.showToast(this, R.string.minecraft_not_installed);
                return;
            }
        }
        // Shown here and hidden again in onDownloadFinished.
        if (loadingBar != null) loadingBar.setVisibility(View.VISIBLE);
        skinDownloader.startDownload(action, skinItem);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Pause the GLSurfaceView
        try {
            // As in onResume, a failure to pause the surface view is printed and otherwise
            // ignored.
            skinSurfaceView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // skinItem's data is wrapped in SerializableJson so it can go into the Bundle; skinItem
        // must be non-null at this point.
        outState.putSerializable("JSON_OBJECT_KEY", new SerializableJson(skinItem.getData()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setSkinBitmap(Bitmap bitmap) {
        // A bitmap that arrives after the activity starts finishing is dropped, and skinLoadingBar
        // is left as it was.
        if (isFinishing()) { return; }
        try {
            // Legacy-format skins are converted with mirrorLimbs before rendering, and a null
            // bitmap skips setBitmap.
            if (SkinImageComposer.isLegacySkin(bitmap)) {
                Log.d(TAG, "setSkinBitmap: isOldSkin");
                bitmap = SkinImageComposer.mirrorLimbs(bitmap);
            }
            if (bitmap != null) {
                skinRenderer.setBitmap(bitmap);
            }
        } catch (Exception e) {
            Log.d(TAG, "setSkinBitmap Catch");
            e.printStackTrace();
            ErrorReporter.getInstance().report(e);
        }
        // Reached after success, failure or a null bitmap, so the spinner does not stay visible.
        skinLoadingBar.setVisibility(View.INVISIBLE);
    }

    /** Logs the user's like or unlike of the skin. */
    public void onLikeToggled(boolean liked) {
        EventLogger2.logEvent(this, "skin_like", skinItem.getName(), String.valueOf(liked));
    }

    public abstract void setSaveButtonVisibility(int visibility);
    public abstract void onRewardFinished();

    /**
     * The spinner and the save button toggle opposite ways: true shows the spinner and hides the
     * button, false does the reverse; a layout without progressBarSave still toggles the button.
     */
    public void updateSaveProgress(boolean isInProgress) {
        ProgressBar progress = findViewById(R.id.progressBarSave);
        if (progress != null)
            progress.setVisibility(isInProgress ? View.VISIBLE : View.INVISIBLE);
        setSaveButtonVisibility(isInProgress ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Загружает стандартную рекламу с вознаграждением; при получении
     * вознаграждения вызывает {@link #onRewardGranted(int)} с переданным кодом.
     */
    public void loadRewardedAd(int reward) {
        // The reward code is captured by the listener. onAdClosed does nothing, so closing the ad
        // without earning the reward never calls onRewardGranted and skinItem stays locked.
        rewardedAd.loadStandardAd(this, new RewardListener() {
            @Override
            public void onRewardEarned() {
                BaseActivity.this.onRewardGranted(reward);
            }

            @Override
            public void onAdClosed() {}
        });
    }

    /**
     * Запрашивает рекламу с вознаграждением через {@link #loadRewardedAd(int)}.
     */
    public void requestRewardedAd(int reward) {
        loadRewardedAd(reward);
    }

    /**
     * Метод, вызываемый после получения вознаграждения от рекламы.
     * <p>
     * Логирует событие, при коде 4 запрашивает разрешение, проверяет скин,
     * вызывает {@link #onRewardFinished()} и сбрасывает флаг полученного вознаграждения.
     */
    public void onRewardGranted(int rewardId) {
        // The event is logged with the standard reward id whatever rewardId was passed, and
        // analytics are flushed right away.
        EventLogger2.logEvent(getBaseContext(), AdMobVideoRewarded.RewardId.REWARD_STANDARD.id, false, 1);
        Analytics.getInstance().flush();
        Log.d(TAG, "onReward");
        // Only reward code 4 requests the permission, but every code unlocks skinItem.
        if (rewardId == 4) {
            PermissionHelper.requestPermission(BaseActivity.this, 4);
        }
        SkinPurchaseHelper.unlock(skinItem);
        onRewardFinished();
        // The flag is reset only after onRewardFinished returns, so that hook still sees the
        // earlier value.
        setRewardClaimed(false);
    }

    public final void setRewardClaimed(boolean rewardClaimed) {
        this.rewardClaimed = rewardClaimed;
    }

    /**
     * Метод, вызываемый при обновлении покупок в биллинге.
     * <p>
     * Для незавершённых покупок откладывает обработку на три минуты.
     * Покупка отключения рекламы или специальной подписки пересоздаёт Activity,
     * остальные покупки обновляют состояние. В случае ошибки выводит сообщение.
     *
     * @param billingResult результат операции покупки.
     * @param purchases     список покупок, которые были обновлены.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Billing results that arrive after the activity starts finishing are ignored.
        if (isFinishing()) return;
        // Response code 0 is the billing library's OK. Any other code, or a null list alongside
        // OK, shows the error dialog instead.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // A state other than 1, which is PURCHASED in the billing library, counts as
                // pending: onPurchasePending runs now and onPurchaseCompleted runs 3 * 60 * 1000 =
                // 180000 ms later, once for each such purchase.
                if (purchase.getPurchaseState() != 1) {
                    onPurchasePending();
                    new Handler().postDelayed(this::onPurchaseCompleted, 3 * 60 * 1000);
                } else {
                    onPurchaseCompleted();
                    // Ad removal and the special subscription rebuild the screen through recreate;
                    // any other product refreshes state and the coin display in place.
                    if (purchase.getSkus().contains("removeads") || purchase.getSkus().contains("subscription_special")) {
                        recreate();
                    } else {
                        // Because of short-circuiting, unlock is attempted only for 100_coins, and
                        // onCoinsSpent gets skinItem's price only when unlock returns true.
                        if (purchase.getSkus().contains("100_coins") && SkinPurchaseHelper.unlock(skinItem)) {
                            achievementsManager.onCoinsSpent(skinItem.getPrice());
                        }
                        refreshState();
                        ScreenHelper.updateCoins(this);
                    }
                }
            }
        } else {
            new BillingErrorDialog().show(BaseActivity.this);
        }
    }
}
