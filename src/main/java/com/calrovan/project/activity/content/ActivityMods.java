/*
 * Shows the detail screen for a mod item, following the same flow as the map screen but
 * downloading into the game's base folder. After the download, it branches on the file's
 * extension. A zip is reported as done, and the button switches to opening the game. Any other
 * file brings up a two-button dialog that can hand the file to a launcher app's import action. The
 * launcher returns through onActivityResult with request code 1, after which the button opens
 * whichever launcher is installed.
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
import com.calrovan.project.items.json.Mod;
import com.calrovan.project.util.ButtonColor;
import com.calrovan.project.util.Helper;
import com.google.firebase.crash.FirebaseCrash;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMods extends ActivityContent {

    private static final String TAG = "ActivityMods";

    /*Переменные*/
    private Mod mod;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            mod = new Mod(new JSONObject(getIntent().getStringExtra(ActivityContent.JSON_OBJECT)));
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }

        onCreateContentActivity(this, mod);

        // These views are looked up only after onCreateContentActivity has set the layout.
        progressBar = findViewById(R.id.progressBar);
        textView = findViewById(R.id.textViewProgress);
        imageView = findViewById(R.id.imageViewClose);
        relativeLayout = findViewById(R.id.relativeLayoutProgress);
    }

    /*Метод верификации разрешения*/
    @Override
    public void onPermissionSuccessResult() {

        // If the game is not installed, only an explanatory dialog is shown and nothing is
        // downloaded.
        if (!Helper.checkAppInDevice(this, getString(R.string.minecraft_pe))) {

            dialogManager.onDialogOneAnswer(R.string.minecraft_not_installed_title, R.string.minecraft_not_installed_description);

        } else {

            relativeLayout.setVisibility(View.VISIBLE);
            buttonDownload.setVisibility(View.GONE);

            // Files are saved under the game's base folder rather than the worlds folder used for
            // maps; the task is kept in asyncTask so the base onPause can cancel it.
            asyncTask = new ProgressFileManager.DownloadFileAsync(this, "/games/com.mojang/", textView, progressBar, imageView, new DownloadInterface() {
                @Override
                public void downloadComlete(final File file, boolean isDownloadSucceeded) {

                    relativeLayout.setVisibility(View.GONE);

                    /*Кнопка 'Скачать'*/
                    buttonDownload.setVisibility(View.VISIBLE);
                    Log.d(TAG, "downloadComlete: " + isDownloadSucceeded);




                    if (isDownloadSucceeded) {
                        File downloadedFile = new File(file.getAbsoluteFile().toString());
                        // Only an extension exactly equal to 'zip' (String.equals is
                        // case-sensitive) takes the short success path; every other extension goes
                        // to the import dialog.
                        String extension = FileNameUtil.getExtensionFileName(downloadedFile.getName());

                        if (extension.equals("zip"))  {
                            dialogManager.onDialogOneAnswer(R.string.file_saved, R.string.mod_dialog_description_success);
                            setButtonDownloadToMinecraftOpen();
                        } else {


                        // Confirming the dialog runs onCallMethod. The import is tried only if the
                        // file still exists and one of the two launcher packages is installed;
                        // otherwise a dialog explains that the launcher is needed.
                        dialogManager.onDialogTwoAnswer(R.string.file_saved, R.string.mod_dialog_description, new InterfaceListener() {
                            @Override
                            public void onCallMethod() {

                                if (file.exists()) {
                                    if (Helper.checkAppInDevice(ActivityMods.this, getString(R.string.block_launcher)) || Helper.checkAppInDevice(ActivityMods.this, getString(R.string.block_launcher_pro))) {
                                        try {
                                            // Sends the file as text/plain to the launcher's
                                            // import action. Request code 1 is matched in
                                            // onActivityResult, and a failure to start the
                                            // activity is reported.
                                            Intent importIntent = new Intent("net.zhuoweizhang.mcpelauncher.action.IMPORT_SCRIPT");
                                            importIntent.setDataAndType(Uri.fromFile(file), "text/plain");
                                            startActivityForResult(importIntent,1);
                                        }catch (Exception e) {
                                            FirebaseCrash.report(e);
                                        }
                                    } else {
                                        dialogManager.onDialogOneAnswer(R.string.blocklauncher_dialog_title, R.string.blocklauncher_dialog_description);
                                    }

                                }

                            }
                        });

                        }

                    } else {
                        dialogManager.onDialogOneAnswer(R.string.file_not_saved, R.string.error_download_description);

                    }
                }
            });

            asyncTask.execute(mod.getFile_link());

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode " + requestCode );
        // Only successful returns are handled; a cancelled import leaves the button as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Если возвращаемся из активити импорта
                case 1:
                    dialogManager.onDialogOneAnswer(R.string.file_saved, R.string.mod_dialog_description_success);
                    buttonDownload.setText(R.string.open_minecraft);
                    ButtonColor.setBackgroundButton(buttonDownload, ButtonColor.COLOR_RED);

                    buttonDownload.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // Prefers the standard launcher package, then the pro one; if neither
                            // is installed, the click does nothing.
                            if (Helper.checkAppInDevice(ActivityMods.this, getString(R.string.block_launcher))){

                                Helper.openApp(ActivityMods.this, getString(R.string.block_launcher));

                            } else if (Helper.checkAppInDevice(ActivityMods.this, getString(R.string.block_launcher_pro))) {

                                Helper.openApp(ActivityMods.this, getString(R.string.block_launcher_pro));

                            }
                        }
                    });

                    break;
            }
        }

    }
}
