/*
 * Starts skin downloads through a DownloadViewModel and acts on their outcome. startDownload
 * stores the item in currentItem and hands the URL, target path, base name and exportMode to the
 * view model. The view model's status LiveData then calls onDownloadStatus, which runs
 * onDownloadComplete for finished states and notifies the listener. currentItem is the only link
 * between a start and its result, so starting another download before one finishes makes the
 * earlier result use the newer item. busy is only stored here and passed on when copying.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import com.calrovan.project.R;
import com.calrovan.project.App;
import com.calrovan.project.activity.ActivityProfileMenu;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.calrovan.project.apps.skins.ActivitySkinsStealer;
import com.calrovan.project.util.achievements.AchievementsManager;

public class DownloadHelper {
    public final String TAG = "DownloadHelper";

    public BuildSettings currentItem;
    /**
     * Read by isBusy and passed to copyToSkinFile; only setBusy changes it.
     */
    public boolean busy;
    public BaseActivity activity;
    public DownloadViewModel downloader;
    public AchievementsManager achievementsManager;
    public AchievementPopupListener listener;

    public DownloadHelper(BaseActivity activity, AchievementsManager achievementsManager, AchievementPopupListener listener) {

        // Scoped to the activity, so every helper created for the same activity shares one view
        // model, and it survives configuration changes.
        downloader = new ViewModelProvider(activity, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()))
                .get(DownloadViewModel.class);
        // Bound to the activity lifecycle: updates arrive on the main thread only while it is
        // started, and a new observer receives the last stored status.
        downloader.getDownloadStatus().observe(activity, this::onDownloadStatus);
        this.listener = listener;
        this.activity = activity;
        this.achievementsManager = achievementsManager;
    }

    private void openDownloadedFile(ExternalImage extImage) {
        SkinFileOpener.open(activity, extImage.file, currentItem);
    }

    private void installDownloadedFile(ExternalImage extImage) {
        SkinFileHelper.copyToSkinFile(extImage.file, currentItem, busy);
        AlertHelper.dismissDialog(activity);
    }

    private void openDownloadedFileInBackground(ExternalImage extImage) {
        SkinFileOpener.open(activity, extImage.file, currentItem);
    }

    public boolean isBusy() {
        return busy;
    }

    public void onDownloadComplete(ExternalImage extImage) {
        // Skips results with no live activity or no item started, such as a status replayed to a
        // fresh helper.
        if (activity != null && !activity.isFinishing() && currentItem != null) {
            Log.d(TAG, "onDownloadComplete");
            if (extImage.file != null) {
                Log.d(TAG, "onDownloadComplete: File " + extImage.file.getPath() + "\nStatus " + extImage.status + "\nRequestCode " + extImage.requestCode);
            }
            Log.d(TAG, "onDownloadComplete: status " + extImage.status + " equals sucess" + (extImage.status == 0));
            // Status 0 is success; 3, 4 and 7 show storage, network and server error dialogs; 5, 6
            // and any other value show a toast.
            switch (extImage.status) {
                case 0:
                    Analytics.getInstance().onDownloadSuccess();
                    Log.d(TAG, "onDownloadComplete: success");
                    // On success the request code picks the action: 2 copies into the skin file,
                    // 1001 opens the editor, 8 saves to the gallery, 4 shares.
                    switch (extImage.requestCode) {
                        case 2:
                            // Posted to the UI thread because it dismisses a dialog; runOnUiThread
                            // runs at once when already on that thread.
                            activity.runOnUiThread(() -> {
                                installDownloadedFile(extImage);
                            });
                            // In ActivitySkinsStealer the file is also opened on a new thread;
                            // other activities record the download with the achievements manager
                            // instead.
                            if (activity instanceof ActivitySkinsStealer) {
                                new Thread(() -> {
                                    openDownloadedFileInBackground(extImage);
                                }).start();
                            } else {
                                achievementsManager.onSkinDownloaded();
                            }
                            if (activity instanceof ActivityProfileMenu) {
                                ((ActivityProfileMenu) activity).refreshProfile();
                            }
                            break;
                        case 1001:
                            SkinUtils.openSkinEditor(activity, extImage);
                            // A zero delay still queues the ad behind the current main-thread
                            // message, after the editor launch has been requested.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AbstractInterstitial.getInstance().onShowAd(activity);
                                }
                            }, 0);
                            break;
                        case 8:
                            if (activity instanceof ActivitySkinsStealer) {
                                new Thread(() -> {
                                    openDownloadedFile(extImage);
                                }).start();
                            } else {
                                achievementsManager.onSkinDownloaded();
                            }
                            SkinFileHelper.saveToGallery(activity, currentItem, extImage);
                            AlertHelper.dismissDialog(activity);
                            if (activity instanceof ActivityProfileMenu) {
                                ((ActivityProfileMenu) activity).refreshProfile();
                            }
                            break;
                        case 4:
                            // Logs the item id and the file name without its extension before
                            // sharing the file.
                            EventLogger2.logEvent(App.getContext(), currentItem.getId(), SkinUtils.stripExtension(currentItem.getFileName()));
                            ShareHelper.shareFile(activity, extImage.file, "Skin for Minecraft PE\nDownload it in the app \nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    AlertHelper.showErrorDialog(activity, R.string.file_storage_error, R.string.file_storage_error_description, true);
                    break;
                case 4:
                    AlertHelper.showErrorDialog(activity, R.string.file_network_error, R.string.file_network_error_description, true);
                    break;
                // Placing default above case 7 does not change matching: 7 still reaches its own
                // dialog.
                case 5:
                case 6:
                default:
                    ToastHelper.show(activity, R.string.error);
                    break;
                case 7:
                    AlertHelper.showErrorDialog(activity, R.string.file_server_error, R.string.file_server_error_description, true);
                    break;
            }
        }
    }

    public void onDownloadStatus(ExternalImage extImage) {
        // States 1 and 2 are both treated as finished; any other state is ignored here.
        if (extImage.state == 1 || extImage.state == 2) {
            onDownloadComplete(extImage);
            if (listener != null) {
                // Called even when onDownloadComplete skipped its work.
                listener.onDownloadFinished();
            }
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void startDownload(int exportMode, BuildSettings skin) {
        currentItem = skin;
        String extUrl;
        // Export mode 4 uses the share URL; every other mode uses the download URL.
        if (exportMode == 4) {
            extUrl = skin.getShareUrl();
        } else {
            extUrl = skin.getDownloadUrl();
        }
        downloader.download(extUrl, ContentPaths.getPathFor(currentItem), SkinFileHelper.getSkinBaseName(currentItem), exportMode);
    }
}
