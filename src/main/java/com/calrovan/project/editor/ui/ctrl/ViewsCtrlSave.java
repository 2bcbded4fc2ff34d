/*
 * Wires the editor's save button to a choice dialog and reports the outcome of a save back to the
 * owner. A click runs initDialogSave behind a permission check. Choosing gallery posts EventSave.
 * Choosing a game target first sets the static paths on ActivitySkinEditor and then posts
 * EventSaveToMCPE. When ActivitySkinEditor.SHOULD_SHARE is set, the dialog is skipped and
 * EventSave is posted at once. The handler answers with EventSaveResult, which onEvent turns into
 * a success or error dialog on the UI thread before calling the listener. The context must be an
 * Activity, because it is cast to one for view lookup, permissions and UI-thread posting.
 */
package com.calrovan.project.editor.ui.ctrl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.calrovan.project.R;
import com.calrovan.project.editor.eventbus.EventSave;
import com.calrovan.project.editor.eventbus.EventSaveResult;
import com.calrovan.project.editor.eventbus.EventSaveToMCPE;
import com.calrovan.project.editor.ui.activity.ActivitySkinEditor;
import com.calrovan.project.editor.ui.dialogues.DialogError;
import com.calrovan.project.editor.ui.dialogues.DialogSuccess;
import com.calrovan.project.util.achievements.AchievementsManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import unnamed.MinecraftLauncher;
import unnamed.PackageHelper;
import unnamed.PermissionHelper;
import unnamed.ToastHelper;

/**
 * <p/>
 * Контроллер нескольких View компонентов, для сохранения изображения в память
 */
public class ViewsCtrlSave {

    private Context mContext;
    private final OnResultViewsCtrlSave onResultViewsCtrlSave;
    public AchievementsManager mAchievementManager;
    /**
     * These are list positions in the dialog built by initDialogSave; position SAVE_TO_MINECRAFT +
     * 1, that is 2, exists only when the trial package is installed.
     */
    public static final int SAVE_TO_GALLERY = 0;
    public static final int SAVE_TO_MINECRAFT = 1;

    public ViewsCtrlSave(Context context, OnResultViewsCtrlSave listener, AchievementsManager achievementsManager) {
        mContext = context;
        onResultViewsCtrlSave = listener;
        mAchievementManager = achievementsManager;
        // Throws ClassCastException if context is not an Activity, and NullPointerException on the
        // next line if the current layout has no ivButtonSave view.
        ImageView ivSave = ((Activity) context).findViewById(R.id.ivButtonSave);
        ivSave.setOnClickListener(view -> onClick());
    }

    public void initDialogSave(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.save_to_gallery));
        list.add(context.getString(R.string.save_to_minecraft));
        // The third entry is added only when this package is found, so position 2 maps to the
        // trial save and does not appear otherwise.
        if (PackageHelper.isAppInstalled(context, "com.mojang.minecrafttrialpe", false)) {
            list.add(context.getString(R.string.save_to_minecraft_trial));
        }

        // With sharing flagged, the list built above is never shown and the gallery save event is
        // posted directly.
        if (ActivitySkinEditor.SHOULD_SHARE) {
            EventBus.getDefault().post(new EventSave());
        } else {

            // Back and outside touches do not cancel this list (see createMultiDialog), so a row
            // must be picked.
            DialogSuccess.createMultiDialog(context, list,
                    (dialog, itemView, position, text) -> {
                        switch (position) {
                            case SAVE_TO_GALLERY:
                                EventBus.getDefault().post(new EventSave());
                                break;
                            case SAVE_TO_MINECRAFT:
                                if (!MinecraftLauncher.isInstalled(mContext)) {
                                    ToastHelper.showToast(mContext, R.string.minecraft_not_installed);
                                    return;
                                }
                                saveToMinecraft(false);
                                break;
                            case SAVE_TO_MINECRAFT + 1:
                                saveToMinecraft(true);
                                break;
                        }
                    }).show();
        }

    }

    /**
     * The dialog opens only through the permission helper with REQUEST_CODE_DIALOG_SAVE. The
     * achievement is counted on every click, even when the permission is refused or nothing is
     * saved.
     */
    public void onClick() {
        PermissionHelper.runWithPermission((Activity) mContext, ActivitySkinEditor.REQUEST_CODE_DIALOG_SAVE,
                () -> initDialogSave(mContext));
        mAchievementManager.onSkinCreated();
    }

    /**
     * Обратный вызов после сохранения изображения
     *
     * @param event результат сохранения
     */
    @Subscribe
    public void onEvent(EventSaveResult event) {
        Log.d("SaveSkin", "onEvent: event" + event.toString());

        ((Activity) mContext).runOnUiThread(() -> {
            if (event.success) {
                DialogSuccess.create(
                        mContext,
                        R.string.di_save_success_title,
                        R.string.di_save_success_text,
                        android.R.string.ok)
                        .show();
            } else {
                DialogError.create(
                        mContext,
                        R.string.di_save_error_title,
                        R.string.di_save_error_text,
                        android.R.string.ok)
                        .show();
            }

            onResultViewsCtrlSave.saveSkin(event.success);
        });
    }

    /**
     * The owner implements this to react once the result dialog is up; success mirrors
     * EventSaveResult.success.
     */
    public interface OnResultViewsCtrlSave {
        void saveSkin(boolean success);
    }

    /**
     * Both static fields are written before the post so the EventSaveToMCPE subscriber can read
     * them; in each case the file path is the folder path plus custom.png.
     */
    private void saveToMinecraft(boolean trial) {
        ActivitySkinEditor.minecraftPath = trial ? "/games/com.mojang.trial/minecraftpe/" : "/games/com.mojang/minecraftpe/";
        ActivitySkinEditor.skinPath = trial ? "/games/com.mojang.trial/minecraftpe/custom.png" : "/games/com.mojang/minecraftpe/custom.png";

        EventBus.getDefault().post(new EventSaveToMCPE(false));
    }
}
