/*
 * Tests the buildings tool under Robolectric against a fake world on external storage and a model
 * zip in the app's external files. world() lays out one world folder, and model() writes a tower
 * zip with one db file and a conf of bounds. start() launches the activity with a building JSON
 * wrapped in SerializableJson and polls until its progress bar is gone. chooseWorld stores the
 * premium flag, creates the world, starts the activity and clicks the first listed world, so most
 * tests begin with the build settings open. The build tests then compare the world's db folder
 * before and after building and undoing.
 */
package com.calrovan.project.items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.apps.buildings.activity.ActivityBuildingSetting;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.SerializableJson;
import unnamed.WorldSave;

@RunWith(RobolectricTestRunner.class)
public class BuildingsToolTest {
    /**
     * Set by world(), and used afterwards to list the db files the build adds and the undo
     * removes.
     */
    File worldDb;

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    void world() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds/w1");
        worldDb = new File(root, "db");
        worldDb.mkdirs();
        // The distinct contents "world" and "tower" let the undo test check that the original
        // file's bytes come back unchanged.
        Files.write(new File(worldDb, "000001.ldb").toPath(), "world".getBytes());
        Files.write(new File(root, "level.dat").toPath(), "level".getBytes());
        // levelname.txt holds the name the world list is expected to show, instead of the folder
        // name w1.
        Files.write(new File(root, "levelname.txt").toPath(), "My World".getBytes());
    }

    void model() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "mastermcpe/Buildings/tower.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("db/000009.ldb"));
            out.write("tower".getBytes());
            out.putNextEntry(new ZipEntry("conf"));
            // The bounds 0..4, 0..9 and 0..4 match the JSON's size of 5 by 10 by 5.
            out.write("xmin=0\nxmax=4\nymin=0\nymax=9\nzmin=0\nzmax=4\n".getBytes());
        }
    }

    ActivityBuildingSetting start() throws Exception {
        // image_link holds two comma-separated names; listsTheWorldsByName expects a two-page
        // pager from it.
        JSONObject building = new JSONObject().put("id", "Buildings").put("name", "Tower").put("category", "Buildings")
                .put("size_x", 5).put("size_y", 10).put("size_z", 5).put("file_link", "http://127.0.0.1/b/tower.zip").put("image_link", "a.png,b.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBuildingSetting.class)
                .putExtra("JSON_OBJECT_KEY", new SerializableJson(building));
        ActivityBuildingSetting a = Robolectric.buildActivity(ActivityBuildingSetting.class, intent).setup().get();
        // The worlds are listed in the background; waitFor polls for up to about five seconds
        // until the progress bar is GONE.
        SkinScreenTest.waitFor(() -> a.chooseProgressBar.getVisibility() == View.GONE);
        return a;
    }

    static String text(ActivityBuildingSetting a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    ActivityBuildingSetting chooseWorld(boolean premium) throws Exception {
        // commit() writes the premium flag synchronously, so the activity reads the intended value
        // when it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.premium_pref), premium).commit();
        world();
        ActivityBuildingSetting a = start();
        assertEquals("My World", ((TextView) a.mapListLayout.getChildAt(0).findViewById(R.id.textView_title)).getText().toString());
        a.mapListLayout.getChildAt(0).performClick();
        return a;
    }

    @Test
    public void listsTheWorldsByName() throws Exception {
        ActivityBuildingSetting a = chooseWorld(false);
        assertEquals(View.VISIBLE, a.buildSettingLayout.getVisibility());
        assertEquals("63", text(a, R.id.textView_height));
        assertEquals(2, a.viewPager.getAdapter().getCount());
    }

    @Test
    public void withoutWorldsTellsSoAndCloses() throws Exception {
        ActivityBuildingSetting a = start();
        assertEquals(1, a.mapListLayout.getChildCount()); // only the storage-access note
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("buildings_no_maps_detected"));
    }

    @Test
    public void placesAtXzWithHeightAndRotation() throws Exception {
        ActivityBuildingSetting a = chooseWorld(true);
        a.minimapSwitch.setChecked(true);
        // Advances the main looper's clock by 300 ms, so delayed posts such as the minimap's show
        // transition run before the check.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, a.minimapLayout.getVisibility());
        a.xEdit.setText("120");
        a.zEdit.setText("-40");
        a.applyXZButton.performClick();
        assertEquals(120, a.miniMap.getXBuild());
        assertEquals(-40, a.miniMap.getZBuild());
        a.heightPlusButton.performClick();
        assertEquals("64", text(a, R.id.textView_height));
        a.rotation90View.performClick();
        assertEquals(90, a.miniMap.getRotationBuildInt());
        // A coordinate beyond the world's border is refused: both the build position and the
        // field's text stay at 120.
        a.xEdit.setText("30000000"); // beyond the world's border: refused
        a.applyXZButton.performClick();
        assertEquals(120, a.miniMap.getXBuild());
        assertEquals("120", a.xEdit.getText().toString());
    }

    @Test
    public void minimapIsRefusedToAFreeUser() throws Exception {
        ActivityBuildingSetting a = chooseWorld(false);
        assertEquals(View.VISIBLE, a.switchMinimapGoldLayout.getVisibility());
        a.goldMinimapText.performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, a.minimapLayout.getVisibility());
        assertTrue(a.atPlayerSwitch.isChecked());
    }

    @Test
    public void buildWritesIntoTheWorldAndUndoRestoresIt() throws Exception {
        model();
        ActivityBuildingSetting a = chooseWorld(false);
        a.startButton.performClick();
        // The build runs off the main thread, so the test polls for the SUCCESSFULLY state before
        // it inspects the files.
        SkinScreenTest.waitFor(() -> a.state == ActivityBuildingSetting.BuildState.SUCCESSFULLY);
        // File.list() gives no fixed order, so the names are sorted before the compare.
        assertArrayEquals(new String[]{"000001.ldb", "000009.ldb"}, sorted(worldDb.list()));
        assertTrue(WorldSave.getTempBackupFile().exists());
        assertEquals(View.VISIBLE, a.undoBuildingLayout.getVisibility());
        a.undoBuildingLayout.performClick();
        // After the undo, only the original db file is left, with its original bytes, and the undo
        // control hides again.
        assertArrayEquals(new String[]{"000001.ldb"}, worldDb.list());
        assertEquals("world", new String(Files.readAllBytes(new File(worldDb, "000001.ldb").toPath())));
        assertEquals(View.GONE, a.undoBuildingLayout.getVisibility());
    }

    @Test
    public void missingModelZipFailsTheBuild() throws Exception {
        ActivityBuildingSetting a = chooseWorld(false);
        a.startButton.performClick();
        // With no model zip present, the queued main-thread work is enough to end in FAILED, with
        // nothing copied into the world.
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityBuildingSetting.BuildState.FAILED, a.state);
        assertEquals(View.VISIBLE, a.errorImage.getVisibility());
        assertEquals(View.VISIBLE, a.tryAgainLayout.getVisibility());
        assertFalse(Arrays.asList(worldDb.list()).contains("000009.ldb"));
    }

    static String[] sorted(String[] names) {
        // Sorts the given array in place and returns that same array.
        Arrays.sort(names);
        return names;
    }
}
