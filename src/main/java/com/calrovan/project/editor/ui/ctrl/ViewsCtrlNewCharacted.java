/*
 * Handles the new-character button. After a permission check it shows DialogNewCharacter, and this
 * class, as the dialog's listener, turns the chosen item into an action. The default-skin choice
 * posts EventNewSkin at once. The gallery choice starts an image picker whose result comes back
 * through onActivityResult and is posted as a custom skin with its file path. The catalog choice
 * opens a store page. The context is cast to Activity for the view lookup, the permission check
 * and the picker, so it must be one.
 */
package com.calrovan.project.editor.ui.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.calrovan.project.R;
import com.calrovan.project.editor.eventbus.EventNewSkin;
import com.calrovan.project.editor.ui.activity.ActivitySkinEditor;
import com.calrovan.project.editor.ui.dialogues.DialogNewCharacter;
import com.calrovan.project.editor.utils.ExternalApps;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import unnamed.PermissionHelper;

public class ViewsCtrlNewCharacted implements DialogNewCharacter.Listener {

    public static final String TAG = "ViewsCtrlNewCharacted";

    /**
     * This request code ties the picker's result back to onActivityResult.
     */
    private static final int REQUEST_CHOOSE_IMAGE = 20000;

    private Context mContext;

    public ViewsCtrlNewCharacted(Context context) {
        Log.d(TAG, "ViewsCtrlNewCharacted");
        this.mContext = context;
        ((ImageView) ((Activity) mContext).findViewById(R.id.ivButtonNewCharacter)).setOnClickListener(view -> onClick());
    }

    /**
     * Returns true only when it handles a successful pick made with its own request code; any
     * other request code or a cancelled pick returns false and posts nothing.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        if (requestCode == REQUEST_CHOOSE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The content URI from the picker is turned into a file path, which travels in the
                // event's path field.
                final String path = ExternalApps.getPathFromUri(mContext, data.getData());
                Log.d(TAG, "onActivityResult: path " + path);
                // The event goes through the main looper's queue, so it is posted after
                // onActivityResult has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventNewSkin(EventNewSkin.Skin.CUSTOM, path));
                    }
                });
                return true;
            }
        }
        return false;
    }

    public void onClick() {
        // The dialog opens only after the permission request with REQUEST_CODE_DIALOG_NEW succeeds.
        PermissionHelper.runWithPermission((Activity) mContext, ActivitySkinEditor.REQUEST_CODE_DIALOG_NEW,
                () -> DialogNewCharacter.create(mContext, ViewsCtrlNewCharacted.this).show());
    }

    @Override
    public void onDialogNewCharacterEvent(DialogNewCharacter.Item event) {
        switch (event) {
            case STEVE_SKIN:
                EventBus.getDefault().post(new EventNewSkin(EventNewSkin.Skin.STEVE, ""));
                break;
            case GALLERY:
                Log.d(TAG, "onDialogNewCharacterEvent");
                ExternalApps.pickImage((Activity) mContext, REQUEST_CHOOSE_IMAGE);
                break;
            case SKIN_CATALOG:
                ExternalApps.showAppInMarket(mContext, "com.craftblockstudio.skinsforminecraftpe");
                break;
        }
    }

    @Subscribe
    public void event(EventNewSkin event) {
    }
}
