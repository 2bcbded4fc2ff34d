/*
 * Shows one texture pack passed in as JSON through the launching intent and downloads it into the
 * resource_packs folder once the base activity reports that permission was granted. The download
 * runs in a ProgressFileManager.DownloadFileAsync task, and its completion callback picks which
 * dialog to show. Packs flagged as needing a launcher are handed to it by an intent sent with
 * request code 1. onActivityResult answers that same code, so a confirmed hand-off ends like the
 * plain case: the saved dialog and the switched button.
 */
package com.calrovan.project.activity.content;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calrovan.project.R;
import com.calrovan.project.files.FileNameUtil;
import com.calrovan.project.files.ProgressFileManager;
import com.calrovan.project.interfaces.DownloadInterface;
import com.calrovan.project.interfaces.InterfaceListener;
import com.calrovan.project.items.json.Texture;
import com.calrovan.project.util.Helper;
import com.google.firebase.crash.FirebaseCrash;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTexture extends ActivityContent {
    final private static String TAG = "ActivityTexture";
    /**
     * Set once in onCreate; later read by the download callback for the launcher flag and by
     * execute for the link.
     */
    private Texture texture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If parsing fails, the exception is only reported and texture keeps its previous
            // value.
            texture = new Texture(new JSONObject(getIntent().getStringExtra("JSON_OBJECT")));
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }
        onCreateContentActivity(this, texture);
        // These inherited views are handed to the download task, which uses them to show progress.
        progressBar = findViewById(R.id.progressBar);
        textView = findViewById(R.id.textViewProgress);
        imageView = findViewById(R.id.imageViewClose);
        relativeLayout = findViewById(R.id.relativeLayoutProgress);
    }

    @Override
    public void onPermissionSuccessResult() {

        // Nothing is downloaded unless the game app is installed; otherwise only an explanatory
        // dialog appears.
        if (!Helper.checkAppInDevice(this, getString(R.string.minecraft_pe))){
            dialogManager.onDialogOneAnswer(R.string.minecraft_not_installed_title, R.string.minecraft_not_installed_description);
        } else {
            // The progress layout replaces the download button while the task runs; every branch
            // of the callback swaps them back first.
            relativeLayout.setVisibility(View.VISIBLE);
            buttonDownload.setVisibility(View.GONE);
            // The relative path names the game's resource pack folder as the download target.
            asyncTask = new ProgressFileManager.DownloadFileAsync(this,
                    "/games/com.mojang/resource_packs/", textView, progressBar, imageView,
                    new DownloadInterface() {
                        @Override
                        public void downloadComlete(final File file, boolean result) {
                            relativeLayout.setVisibility(View.GONE);
                            buttonDownload.setVisibility(View.VISIBLE);
                            Log.d(TAG, "downloadComlete: " + result);
                            if (result) {
                                // Three outcomes follow a successful download: hand-off to an
                                // installed launcher, a prompt to install one, or the plain saved
                                // dialog.
                                if (texture.isNeed_blocklauncher()) {
                                    if (Helper.checkAppInDevice(ActivityTexture.this, getString(R.string.block_launcher))
                                            || Helper.checkAppInDevice(ActivityTexture.this, getString(R.string.block_launcher_pro))){
                                        // The intent is sent only when the user confirms in the
                                        // two-answer dialog, and only if the file still exists
                                        // then.
                                        dialogManager.onDialogTwoAnswer(R.string.file_saved, R.string.texture_dialog_blocklauncher_description, new InterfaceListener() {
                                            @Override
                                            public void onCallMethod() {
                                                if (file.exists()) {
                                                    try {
                                                        // The file is passed as a file URI under a
                                                        // text/plain type, and request code 1 ties the reply
                                                        // to onActivityResult.
                                                        Intent intent = new Intent("net.zhuoweizhang.mcpelauncher.action.SET_TEXTUREPACK");
                                                        intent.setDataAndType(Uri.fromFile(file), "text/plain");
                                                        // If no app handles this action, the thrown
                                                        // exception is reported and no dialog follows.
                                                        startActivityForResult(intent, 1);
                                                    } catch (Exception e) {
                                                        FirebaseCrash.report(e);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // The pack stays saved, but this dialog asks for a
                                        // launcher that is not installed.
                                        dialogManager.onDialogOneAnswer(R.string.blocklauncher_dialog_title, R.string.blocklauncher_texture_dialog_description);
                                    }
                                } else {
                                    dialogManager.onDialogOneAnswer(R.string.file_saved, R.string.texture_dialog_description);
                                    setButtonDownloadToMinecraftOpen();
                                    // Without a launcher, a downloaded zip is deleted once the dialog
                                    // is shown and the button is switched: its pack was unpacked
                                    // beside it. Any other file is the pack itself and is kept.
                                    if (file != null && file.exists() && FileNameUtil.getExtensionFileName(file.getName()).equals("zip")) {
                                        if (file.delete()) {
                                            Log.d(TAG, "downloadComlete: " + file.getName() + " deleted");
                                        }
                                    }
                                }
                            } else {
                                // On a failed download only the error dialog is shown and the
                                // button stays a download button.
                                dialogManager.onDialogOneAnswer(R.string.file_not_saved, R.string.error_download_description);
                            }
                        }
                    });
            // The texture's file link is the task's only argument.
            asyncTask.execute(texture.getFile_link());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: resultCode " + resultCode);
        Log.d(TAG, "onActivityResult: requestCode " + requestCode);
        // Both checks are needed: code 1 is the launcher request, and a cancelled or failed result
        // leaves the button unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            dialogManager.onDialogOneAnswer(R.string.file_saved, R.string.texture_dialog_description);
            setButtonDownloadToMinecraftOpen();
        }
    }
}
