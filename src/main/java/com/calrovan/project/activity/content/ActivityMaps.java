/*
 * Shows the detail screen for a map item. It parses the item from the intent's JSON extra, builds
 * the shared content screen, and, on a permitted download click, fetches the map file into the
 * game's worlds folder, showing progress where the download button was. The result decides whether
 * the button turns into an open-game button or an error dialog appears.
 */
package com.calrovan.project.activity.content;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calrovan.project.R;
import com.calrovan.project.files.ProgressFileManager;
import com.calrovan.project.interfaces.DownloadInterface;
import com.calrovan.project.items.json.Map;
import com.calrovan.project.util.Helper;
import com.google.firebase.crash.FirebaseCrash;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMaps extends ActivityContent {

    private static final String TAG = "ActivityMaps";

    /*Переменные*/
    private Map map;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            map = new Map(new JSONObject(getIntent().getStringExtra(ActivityContent.JSON_OBJECT)));
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }

        onCreateContentActivity(this, map);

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

            // The progress panel replaces the button while the download runs; the callback
            // restores the button whatever the outcome.
            relativeLayout.setVisibility(View.VISIBLE);
            buttonDownload.setVisibility(View.GONE);

            // The task is kept in asyncTask so the base onPause can cancel it; files go to the
            // game's worlds directory.
            asyncTask = new ProgressFileManager.DownloadFileAsync(this, "/games/com.mojang/minecraftWorlds/", textView, progressBar, imageView, new DownloadInterface() {
                @Override
                public void downloadComlete(File file, boolean isDownloadSucceeded) {
                    Log.d(TAG, "downloadComlete: " + isDownloadSucceeded);

                    relativeLayout.setVisibility(View.GONE);

                    /*Кнопка 'Скачать'*/
                    buttonDownload.setVisibility(View.VISIBLE);

                    if (isDownloadSucceeded) {
                        dialogManager.onDialogOneAnswer(R.string.file_saved, R.string.map_dialog_description);
                        setButtonDownloadToMinecraftOpen();
                    } else {
                        dialogManager.onDialogOneAnswer(R.string.file_not_saved, R.string.error_download_description);
                    }
                }
            });

            asyncTask.execute(map.getFile_link());

        }

    }

}
