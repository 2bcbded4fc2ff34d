/*
 * Exercises the map, mod, texture and server screens against a local HTTP server. setUp starts
 * that server with zipped worlds, packs and a script, plus a slow file held half sent by a latch.
 * Each test opens a screen with item JSON whose file link points at that server, clicks its main
 * button, and checks the files written under the game's external folders, the dialogs shown and
 * the intents started. Tests install the game package themselves when it must be present. Storage
 * write permission is granted in setUp and denied only where the permission request is tested.
 */
package com.calrovan.project.catalogue;

import static com.calrovan.project.catalogue.Catalogue.GAME;
import static com.calrovan.project.catalogue.Catalogue.click;
import static com.calrovan.project.catalogue.Catalogue.dialogOk;
import static com.calrovan.project.catalogue.Catalogue.dialogTexts;
import static com.calrovan.project.catalogue.Catalogue.install;
import static com.calrovan.project.catalogue.Catalogue.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.Screens;
import com.calrovan.project.activity.content.ActivityContent;
import com.calrovan.project.activity.content.ActivityMaps;
import com.calrovan.project.activity.content.ActivityMods;
import com.calrovan.project.activity.content.ActivityServer;
import com.calrovan.project.activity.content.ActivityTexture;
import com.calrovan.project.util.AnalyticsManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Item screens: downloads into the game's folders, progress and cancel, servers, share, and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {
    private HttpServer server;
    /**
     * Holds the slow download after its first byte until the progress test releases it.
     */
    private final CountDownLatch released = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        Screens.runTasksAtOnce();
        Map<String, byte[]> files = new HashMap<>();
        // A world archive whose one entry, Sky/level.dat, holds the text world.
        files.put("/files/sky.zip", Catalogue.zip("Sky/level.dat", "world"));
        files.put("/files/pastel.zip", Catalogue.zip("Pastel/manifest.json", "{}"));
        // The same pack bytes served under a .mcpack name, for the test that expects such a file
        // to be kept as is.
        files.put("/files/pastel.mcpack", Catalogue.zip("Pastel/manifest.json", "{}"));
        files.put("/files/dragons.js", "ModPE.setItem();".getBytes());
        server = Catalogue.serve(files);
        // Declares two bytes but sends one, then waits, so the screen can show 1 of 2 bytes as
        // 50%. The second byte completes the body once the latch opens or ten seconds pass.
        server.createContext("/files/slow.zip", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write('P');
            // The flush pushes the first byte to the client before the wait begins.
            exchange.getResponseBody().flush();
            try {
                released.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.getResponseBody().write('K');
            exchange.close();
        });
        // Downloads write to external storage, so the permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port before the next test starts its own server.
        server.stop(0);
    }

    private String item(String name, String file, boolean needLauncher) {
        // The file link uses the port that serve chose.
        return "{\"name\":\"" + name + "\",\"description\":\"Nice.\",\"version\":\"1.17.1\",\"image_link\":\"assets://images/maps.png\","
                + "\"need_blocklauncher\":" + needLauncher + ",\"file_link\":\"http://127.0.0.1:" + server.getAddress().getPort() + file + "\"}";
    }

    private static File game(String folder) {
        // An empty folder name gives the root of the game's folder, where scripts land.
        return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/" + folder);
    }

    @Test
    public void mapDownloadLandsInTheWorldsFolderAndOpensTheGame() throws Exception {
        install(GAME);
        ActivityMaps maps = open(ActivityMaps.class, item("Sky Castle", "/files/sky.zip", false));
        click(maps, R.id.buttonView);
        // The archive is kept and also unpacked beside it.
        assertTrue(new File(game("minecraftWorlds"), "sky.zip").isFile());
        assertEquals("world", new String(Files.readAllBytes(new File(game("minecraftWorlds"), "Sky/level.dat").toPath())));
        assertTrue(dialogTexts().contains(maps.getString(R.string.map_dialog_description)));
        assertEquals(2, (int) AnalyticsManager.getFileDownloadPref(maps));
        // After the download the button offers to open the game, and the second click launches the
        // installed package.
        assertEquals(maps.getString(R.string.open_minecraft), ((Button) maps.findViewById(R.id.buttonView)).getText().toString());
        click(maps, R.id.buttonView);
        assertEquals(GAME, shadowOf(maps).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void downloadNeedsTheGameAndReportsAFailedDownload() throws Exception {
        ActivityMaps maps = open(ActivityMaps.class, item("Sky Castle", "/files/sky.zip", false));
        click(maps, R.id.buttonView);
        // Without the game installed, the screen shows the not-installed dialog and writes
        // nothing.
        assertTrue(dialogTexts().contains(maps.getString(R.string.minecraft_not_installed_title)));
        assertFalse(game("minecraftWorlds").exists());

        install(GAME);
        // lost.zip is not served, so the server answers 404.
        maps = open(ActivityMaps.class, item("Lost", "/files/lost.zip", false));
        click(maps, R.id.buttonView);
        assertTrue(dialogTexts().contains(maps.getString(R.string.file_not_saved)));
        // The button goes back to download so the user can retry.
        assertEquals(maps.getString(R.string.download), ((Button) maps.findViewById(R.id.buttonView)).getText().toString());
    }

    @Test
    public void downloadWaitsForTheStoragePermission() throws Exception {
        install(GAME);
        // Denies only the permission that setUp granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMaps maps = open(ActivityMaps.class, item("Sky Castle", "/files/sky.zip", false));
        click(maps, R.id.buttonView);
        // No download starts while the permission is missing; the screen requests it instead.
        assertFalse(game("minecraftWorlds").exists());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(maps).getLastRequestedPermission().requestedPermissions[0]);
        // Answers the request as granted, and the download then runs.
        maps.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.idle();
        assertTrue(new File(game("minecraftWorlds"), "sky.zip").isFile());
    }

    @Test
    public void downloadShowsProgressAndCanBeCancelled() throws Exception {
        // A real background thread lets the download block on the slow server while the test keeps
        // running the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        install(GAME);
        ActivityMaps maps = open(ActivityMaps.class, item("Slow", "/files/slow.zip", false));
        click(maps, R.id.buttonView);
        TextView progress = maps.findViewById(R.id.textViewProgress);
        // Polls up to 200 times, 25 ms apart, for the first of two bytes shown as 50%.
        for (int i = 0; i < 200 && !progress.getText().toString().equals("50%"); i++) {
            Thread.sleep(25);
            Screens.idle();
        }
        assertEquals("50%", progress.getText().toString());
        // Cancels while the server still holds the second byte; the latch is released only
        // afterwards, so the download cannot finish first.
        click(maps, R.id.imageViewClose);
        released.countDown();
        for (int i = 0; i < 200 && maps.findViewById(R.id.relativeLayoutProgress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            Screens.idle();
        }
        // A cancelled download is reported like a failed one, and the main button comes back.
        assertTrue(dialogTexts().contains(maps.getString(R.string.file_not_saved)));
        assertEquals(View.VISIBLE, maps.findViewById(R.id.buttonView).getVisibility());
    }

    @Test
    public void modScriptIsHandedToBlockLauncher() throws Exception {
        install(GAME);
        ActivityMods mods = open(ActivityMods.class, item("Pet Dragons", "/files/dragons.js", false));
        click(mods, R.id.buttonView);
        // A script lands in the root of the game folder, not in a subfolder.
        assertTrue(new File(game(""), "dragons.js").isFile());
        assertTrue(dialogTexts().contains(mods.getString(R.string.mod_dialog_description)));
        dialogOk();
        // Pressing OK on the mod dialog asks for the launcher, because it is not installed yet.
        assertTrue(dialogTexts().contains(mods.getString(R.string.blocklauncher_dialog_description)));

        install(mods.getString(R.string.block_launcher));
        click(mods, R.id.buttonView);
        dialogOk();
        // The script is handed over by an activity started for a result, whose data carries the
        // file path.
        ShadowActivity.IntentForResult sent = shadowOf(mods).getNextStartedActivityForResult();
        assertEquals("net.zhuoweizhang.mcpelauncher.action.IMPORT_SCRIPT", sent.intent.getAction());
        assertEquals(new File(game(""), "dragons.js").getPath(), sent.intent.getData().getPath());
        // A RESULT_OK reply switches the button to open the game.
        shadowOf(mods).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
        assertEquals(mods.getString(R.string.open_minecraft), ((Button) mods.findViewById(R.id.buttonView)).getText().toString());
    }

    @Test
    public void texturePackIsUnpackedOrHandedToBlockLauncher() throws Exception {
        install(GAME);
        ActivityTexture texture = open(ActivityTexture.class, item("Soft Pastel", "/files/pastel.zip", false));
        click(texture, R.id.buttonView);
        assertTrue(new File(game("resource_packs"), "Pastel/manifest.json").isFile());
        // The pack is unpacked into resource_packs, and its archive is removed.
        assertFalse(new File(game("resource_packs"), "pastel.zip").exists());
        assertTrue(dialogTexts().contains(texture.getString(R.string.texture_dialog_description)));

        install(texture.getString(R.string.block_launcher_pro));
        // With need_blocklauncher true and the pro launcher installed, OK sends the pack to that
        // launcher.
        texture = open(ActivityTexture.class, item("Classic HD", "/files/pastel.zip", true));
        click(texture, R.id.buttonView);
        dialogOk();
        assertEquals("net.zhuoweizhang.mcpelauncher.action.SET_TEXTUREPACK",
                shadowOf(texture).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void texturePackThatIsNoZipIsKept() throws Exception {
        install(GAME);
        ActivityTexture texture = open(ActivityTexture.class, item("Soft Pastel", "/files/pastel.mcpack", false));
        click(texture, R.id.buttonView);
        assertTrue(dialogTexts().contains(texture.getString(R.string.texture_dialog_description)));
        // An .mcpack is not unpacked; the file is kept under its own name.
        assertTrue(new File(game("resource_packs"), "pastel.mcpack").isFile());
    }

    @Test
    public void imagesStopTurningOnceTheScreenIsClosed() throws Exception {
        // Two comma-separated images give the screen more than one page to turn through.
        String sky = item("Sky Castle", "/files/sky.zip", false).replace("maps.png", "maps.png, assets://images/maps.png");
        ActivityController<ActivityMaps> maps = Robolectric.buildActivity(ActivityMaps.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMaps.class).putExtra(ActivityContent.JSON_OBJECT, sky)).setup();
        maps.pause().stop().destroy();
        // Waits in real time, then runs pending main-looper work; the page must still be 0, so
        // nothing turned it after destroy.
        Thread.sleep(2500);
        Screens.idle();
        assertEquals(0, maps.get().currentPage);
    }

    @Test
    public void serverShowsItsAddressAndIsAppendedToTheServerListOnce() throws Exception {
        install(GAME);
        String party = "{\"name\":\"Block Party\",\"address\":\"play.example.org\",\"port\":\"19132\",\"image_link\":\"assets://images/servers.png\"}";
        // Adds Block Party as the first server in the list.
        click(open(ActivityServer.class, party), R.id.buttonView);
        ActivityServer land = open(ActivityServer.class, party.replace("Block Party", "Survival Land"));
        click(land, R.id.imageViewDescription);
        // The description toggle shows the address and the port in this exact format.
        assertTrue(Screens.texts(land).contains("Address: play.example.org\n\nPort: 19132\n\n"));
        click(land, R.id.buttonView);
        // The second click must not add Survival Land again.
        click(land, R.id.buttonView);
        File list = game("minecraftpe/external_servers.txt");
        // One line per server, numbered from 1, as number:name:address:port.
        assertEquals(Arrays.asList("1:Block Party:play.example.org:19132", "2:Survival Land:play.example.org:19132"),
                Files.readAllLines(list.toPath()));
        assertTrue(dialogTexts().contains(land.getString(R.string.server_dialog_description)));
    }

    @Test
    public void shareSendsTheNameWithTheStoreLink() {
        ActivityMaps maps = open(ActivityMaps.class, item("Sky Castle", "/files/sky.zip", false));
        click(maps, R.id.imageViewShare);
        Intent chooser = shadowOf(maps).getNextStartedActivity();
        // The chooser wraps the send intent under EXTRA_INTENT; its text starts with the item name
        // and ends with the store details query for the app's own package.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Sky Castle"));
        assertTrue(text.endsWith("details?id=com.calrovan.project"));
    }
}
