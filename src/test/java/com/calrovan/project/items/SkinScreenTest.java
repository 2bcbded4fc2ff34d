/*
 * Tests the skin detail screen ActivitySkinsCustom and the skin helpers under Robolectric. A local
 * HTTP server on a free port answers every path with the SKIN bytes. skin(n, price) builds
 * catalogue JSON whose file and image links point at that server, and start() launches the screen
 * the way a catalogue card does. The screen downloads and saves in the background, so tests poll
 * with waitFor, which sleeps on the test thread and idles the main looper, and pick() chooses from
 * the latest list dialog. Saved files are compared byte for byte with SKIN.
 */
package com.calrovan.project.items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calrovan.project.R;
import com.calrovan.project.Screens;
import com.calrovan.project.apps.skins.ActivitySkinsCustom;
import com.calrovan.project.items.json.Skin;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import unnamed.BuildSettings;
import unnamed.SkinFileHelper;
import unnamed.SkinImageComposer;
import unnamed.SkinPart;
import unnamed.SkinPurchaseHelper;
import unnamed.SkinRegion;

@RunWith(RobolectricTestRunner.class)
public class SkinScreenTest {
    /**
     * Every download returns these same bytes, so any saved file can be checked with a plain array
     * compare.
     */
    static final byte[] SKIN = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    HttpServer server;
    String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, and the real port is read back when base is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // The declared length equals the body length, and close() ends the exchange.
            x.sendResponseHeaders(200, SKIN.length);
            x.getResponseBody().write(SKIN);
            x.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/skins/";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    JSONObject skin(int n, int price) throws Exception {
        // count 10 makes the screen a walk over skins 1 to 10; price 0 makes a skin free.
        return new JSONObject().put("name", "skin" + n + ".png").put("category", "boys").put("count", 10).put("price", price)
                .put("file_link", base + "skin" + n + ".png").put("image_link", base + "img/skin" + n + ".png");
    }

    ActivitySkinsCustom start(JSONObject skin) {
        // As the catalogue's skin card starts it (Item.ViewHolder): its class, its JSON as text under "JSON_OBJECT".
        Skin card = new Skin(skin);
        // getClassItem() supplies the activity class, and the JSON goes as text under
        // "JSON_OBJECT"; the cast assumes that class is ActivitySkinsCustom.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), card.getClassItem()).putExtra("JSON_OBJECT", card.getJsonObject().toString());
        return (ActivitySkinsCustom) Robolectric.buildActivity(card.getClassItem(), intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep, about five seconds: the sleep lets background threads
        // progress, and idling delivers what they post to the main thread. The final assertion
        // fails the test if the condition never holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static String counter(ActivitySkinsCustom a) {
        return ((TextView) a.findViewById(R.id.textSkin)).getText().toString();
    }

    static void pick(int option) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    @Test
    public void showsSkinNumberAndWalksWrappingAround() throws Exception {
        ActivitySkinsCustom a = start(skin(10, 0));
        // Starting on skin 10 of 10, next wraps round to 1 and switches the file link to
        // skin1.png, and back wraps round to 10.
        assertEquals("10 / 10", counter(a));
        a.findViewById(R.id.fab_next).performClick();
        assertEquals("1 / 10", counter(a));
        assertEquals(base + "skin1.png", a.skinItem.getFileLink());
        a.findViewById(R.id.fab_back).performClick();
        assertEquals("10 / 10", counter(a));
    }

    @Test
    public void unlocksPaidSkinWithEnoughCoins() throws Exception {
        SkinPurchaseHelper.addCoins(130);
        ActivitySkinsCustom a = start(skin(7, 100));
        assertEquals(View.VISIBLE, a.buyButton.getVisibility());
        a.buyButton.performClick();
        // 130 − 100 = 30; buying hides the buy button and shows the save button.
        assertEquals(30, SkinPurchaseHelper.getCoins());
        assertEquals("30", ((TextView) a.findViewById(R.id.textCoins)).getText().toString());
        assertEquals(View.GONE, a.buyButton.getVisibility());
        assertEquals(View.VISIBLE, a.saveFab.getVisibility());
    }

    @Test
    public void aPaidCoinPackUnlocksTheSkin() throws Exception {
        SkinPurchaseHelper.addCoins(30);
        ActivitySkinsCustom a = start(skin(7, 100));
        a.buyButton.performClick();
        Screens.storeSellsPaid("500_coins"); // only a 100 pack unlocks at once
        assertEquals(View.VISIBLE, a.buyButton.getVisibility());
        assertEquals("530", ((TextView) a.findViewById(R.id.textCoins)).getText().toString());
        Screens.storeSellsPaid("100_coins");
        // The 100 pack is expected to pay for the skin directly: the balance stays at 530, and the
        // skin is unlocked.
        assertEquals(530, SkinPurchaseHelper.getCoins());
        assertEquals("530", ((TextView) a.findViewById(R.id.textCoins)).getText().toString());
        assertTrue(SkinPurchaseHelper.isUnlocked(a.skinItem.getKey()));
        assertEquals(View.GONE, a.buyButton.getVisibility());
    }

    @Test
    public void aLikeRaisesTheCountOnceAndAnUnlikeDoesNot() throws Exception {
        ActivitySkinsCustom a = start(skin(7, 0));
        a.likeButton.performClick();
        Screens.idle();
        assertEquals("1", a.likesText.getText().toString());
        // A second press on the like button unlikes, and the count stays at 1 instead of falling.
        a.likeButton.performClick();
        Screens.idle();
        assertEquals("1", a.likesText.getText().toString());
    }

    @Test
    public void tooFewCoinsLeaveTheSkinLockedAndTheStoreAnswersUnpaid() throws Exception {
        SkinPurchaseHelper.addCoins(50);
        ActivitySkinsCustom a = start(skin(7, 100));
        a.buyButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(50, SkinPurchaseHelper.getCoins());
        assertEquals(View.VISIBLE, a.buyButton.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void freeSkinSavesToGalleryAfterTheRewardedAd() throws Exception {
        ActivitySkinsCustom a = start(skin(7, 0));
        a.saveFab.performClick(); // rewarded ad, then the save button
        a.saveFab.performClick();
        pick(0);
        File gallery = SkinFileHelper.getPicturesFile(a, a.skinItem);
        waitFor(gallery::exists);
        assertArrayEquals(SKIN, Files.readAllBytes(gallery.toPath()));
    }

    @Test
    public void theGalleryRowIsShownOnceTheImageIsWritten() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The screen's first gallery insert is expected to get row 1; the stream registered for it
        // captures the bytes written. The later update must set IS_PENDING to 0, which publishes
        // the row only after the image is in place.
        Uri row = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"); // the screen's first insert
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        shadowOf(resolver).registerOutputStream(row, image);
        ActivitySkinsCustom a = start(skin(7, 0));
        a.saveFab.performClick();
        a.saveFab.performClick();
        pick(0);
        waitFor(() -> !shadowOf(resolver).getUpdateStatements().isEmpty());
        assertArrayEquals(SKIN, image.toByteArray());
        assertEquals(row, shadowOf(resolver).getUpdateStatements().get(0).getUri());
        assertEquals(Integer.valueOf(0), shadowOf(resolver).getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.Images.Media.IS_PENDING));
    }

    @Test
    public void savesIntoTheGamesSkinFolder() throws Exception {
        // A package under the game's name makes the game look installed, so option 1 can save into
        // the game's skin folder.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        ActivitySkinsCustom a = start(skin(7, 0));
        a.saveFab.performClick();
        a.saveFab.performClick();
        pick(1);
        File inGame = SkinFileHelper.getSkinFile(a.skinItem, false);
        waitFor(inGame::exists);
        assertEquals("skin7.png", inGame.getName());
        assertTrue(inGame.getPath().contains("/games/com.mojang/minecraftpe/"));
    }

    @Test
    public void whileTheGameRunsSavingAsksToCloseIt() throws Exception {
        // A running process with the game's name is expected to replace the save list with a plain
        // message asking the user to close the game.
        android.app.ActivityManager.RunningAppProcessInfo game = new android.app.ActivityManager.RunningAppProcessInfo();
        game.processName = "com.mojang.minecraftpe";
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(game));
        ActivitySkinsCustom a = start(skin(7, 0));
        a.saveFab.performClick();
        a.saveFab.performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(null, alert.getListView());
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().startsWith("Close Minecraft"));
    }

    File saved(BuildSettings skin) throws Exception {
        // Writes SKIN where the screen looks for a previous gallery save, creating the folders, so
        // the screen starts as though the skin was already saved.
        File file = SkinFileHelper.getPicturesFile(RuntimeEnvironment.getApplication(), skin);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), SKIN);
        return file;
    }

    @Test
    public void installBuildsAnMcpackAndHandsItToTheGame() throws Exception {
        saved(new BuildSettings(skin(7, 0)));
        ActivitySkinsCustom a = start(skin(7, 0));
        // With the file already saved, a single press of the save button is expected to install
        // it. That press starts an Intent to the game carrying an .mcpack whose names are built
        // from the category and file name, as in boys_skin7.
        a.saveFab.performClick();
        Intent toGame = shadowOf(a).getNextStartedActivity();
        assertEquals("com.mojang.minecraftpe", toGame.getPackage());
        try (ZipFile pack = new ZipFile(toGame.getData().getPath())) {
            assertTrue(pack.getName().endsWith("boys_skin7.mcpack"));
            String manifest = new String(pack.getInputStream(pack.getEntry("manifest.json")).readAllBytes());
            assertTrue(manifest.contains("skin_pack"));
            assertTrue(pack.getEntry("boys_skin7.png") != null);
        }
    }

    @Test
    public void deleteRemovesTheSavedFiles() throws Exception {
        File file = saved(new BuildSettings(skin(7, 0)));
        ActivitySkinsCustom a = start(skin(7, 0));
        assertEquals(View.VISIBLE, a.removeFab.getVisibility());
        a.removeFab.performClick();
        assertFalse(file.exists());
        assertEquals(View.GONE, a.removeFab.getVisibility());
    }

    @Test
    public void editOpensTheEditorWithTheDownloadedFileOnlyWhenUnlocked() throws Exception {
        // A locked paid skin gets a dialog instead of the editor. Once it is unlocked, a new
        // screen downloads the skin and opens the editor with the downloaded file, which is why
        // the test polls.
        ActivitySkinsCustom locked = start(skin(7, 100));
        locked.onOptionsItemSelected(new RoboMenuItem(R.id.edit));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SkinPurchaseHelper.setUnlocked(locked.skinItem.getKey());
        ActivitySkinsCustom a = start(skin(7, 100));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.edit));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals("com.calrovan.project.editor.ui.activity.ActivitySkinEditor", editor.getComponent().getClassName());
        assertTrue(editor.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("boys_skin7.png"));
    }

    @Test
    public void theBackViewDrawsTheJacketAndEachPantsLegOverItsOwnLeg() {
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A grey skin with the jacket, right pants and left pants back regions painted in red,
        // green and blue shows which layer lands at each pixel of the rendered back view.
        skin.eraseColor(Color.GRAY);
        paint(skin, SkinPart.Jacket.BACK, Color.RED);
        paint(skin, SkinPart.RightPants.BACK, Color.GREEN);
        paint(skin, SkinPart.LeftPants.BACK, Color.BLUE);
        Bitmap back = SkinImageComposer.renderBack(skin);
        assertEquals(Color.RED, back.getPixel(6, 5)); // body, between the arms
        assertEquals(Color.BLUE, back.getPixel(5, 18)); // the left leg, on the left seen from behind
        assertEquals(Color.GREEN, back.getPixel(10, 18)); // the right leg
    }

    static void paint(Bitmap skin, SkinRegion r, int color) {
        // Fills the region's rectangle, x from getX() up to getX() + getWidth() exclusive, and y
        // likewise.
        for (int x = r.getX(); x < r.getX() + r.getWidth(); x++)
            for (int y = r.getY(); y < r.getY() + r.getHeight(); y++) skin.setPixel(x, y, color);
    }

    @Test
    public void withoutSkinDataTheScreenCloses() {
        // Started with no extras and only created; without skin data the screen is expected to
        // finish and show an error toast.
        ActivitySkinsCustom a = Robolectric.buildActivity(ActivitySkinsCustom.class).create().get();
        assertTrue(a.isFinishing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
