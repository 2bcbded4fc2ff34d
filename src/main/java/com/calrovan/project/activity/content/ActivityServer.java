/*
 * Shows the detail screen for a server item. The description lists the address and port, and the
 * install step adds the server to the game's external server list file instead of downloading
 * anything. Entries are written as 'index:name:address:port'. An existing file is rewritten with
 * the entry appended only when no line already contains it, and a missing file is created with the
 * entry numbered 1. Either way, the user sees a saved dialog and the button switches to opening
 * the game.
 */
package com.calrovan.project.activity.content;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.calrovan.project.R;
import com.calrovan.project.files.FileManager;
import com.calrovan.project.items.json.Server;
import com.calrovan.project.util.Helper;
import com.google.firebase.crash.FirebaseCrash;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityServer extends ActivityContent {

    private static final String TAG = "ActivityServer";

    /*Переменные*/
    private Server server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            server = new Server(new JSONObject(getIntent().getStringExtra(ActivityContent.JSON_OBJECT)));
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }

        onCreateContentActivity(this, server);
    }

    /*Установка описания*/
    @Override
    public void setContentDescriptionLong() {

        textViewDescriptionLong = findViewById(R.id.textViewDescriptionLong);
        // Overrides the base text so the address and port come first, each after its label,
        // separated by blank lines from the description.
        textViewDescriptionLong.setText(Helper.onVerificationString(getString(R.string.server_address) + " " + server.getAddress() + "\n\n" + getString(R.string.server_port) + " " + server.getPort() + "\n\n" +server.getDescription()));

    }

    /*Метод верификации разрешения*/
    @Override
    public void onPermissionSuccessResult() {


        // Name 'A', address 'host' and port 19132 give 'A:host:19132', the form matched against
        // and appended to the list file.
        String fullServer = server.getName()+ ":" + server.getAddress()+ ":" + server.getPort();
        Log.d(TAG, "FullServer: " +fullServer);

        if (!Helper.checkAppInDevice(this, getString(R.string.minecraft_pe))) {

            dialogManager.onDialogOneAnswer(R.string.minecraft_not_installed_title, R.string.minecraft_not_installed_description);

        } else {

            // The path is relative to the external storage root; both branches leave the server in
            // the file, and the same success dialog and open-game button follow.
            File file = new File(Environment.getExternalStorageDirectory(),"games/com.mojang/minecraftpe/external_servers.txt");

            if (file.exists()) {
                changeServersFile(file, fullServer);
            }else {

                String serversFormatted = "1:" + fullServer;
                FileManager.createNewFile(file, serversFormatted);

            }
            dialogManager.onDialogOneAnswer(R.string.file_saved, R.string.server_dialog_description);
            setButtonDownloadToMinecraftOpen();
        }
    }

    /*Функция записи файла*/
    private void changeServersFile(File file, String serverEntry) {
        boolean isFinded = false;
        List<String> lines = new ArrayList<>();

        String line;
        // Unavailable storage is only logged; the read below still runs, and any IOException is
        // reported.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d(TAG, "SD-карта не доступна: " + Environment.getExternalStorageState());
        }

        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            int i = 0;

            while ((line = reader.readLine()) != null) {

                Log.d(TAG, "readStringsFile: " + line);
                i++;

                // This is a substring match, so a line '3:A:host:19132' counts as already present
                // for 'A:host:19132'.
                if (line.contains(serverEntry)) {
                    isFinded = true;
                }
                lines.add(line);

            }
            reader.close();

            if (!isFinded){
                // i equals the number of lines read, so with two existing lines the new entry is
                // numbered 3.
                i++;
                lines.add(i +":"+serverEntry);
            }

            // FileWriter without append truncates the file, so every kept line plus any new one is
            // written back, each followed by a newline.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));

            for (String s : lines) {
                writer.write(s);
                writer.write("\n");

                Log.d(TAG, "writeStringsFile: " + s);
            }

            writer.close();
        } catch (IOException e) {
            FirebaseCrash.report(e);
        }

    }

}
