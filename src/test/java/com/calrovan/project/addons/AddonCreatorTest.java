/*
 * Robolectric tests of the add-on creator. They drive ActivityCreator, ActivityAddon and
 * ActivityItems and then check the folders AddonExporter writes. Each test starts with both
 * storage permissions granted and the export root deleted, so files left by one test cannot affect
 * the next. Robolectric does not pass results between activities, so the helpers forward each
 * started intent and each result by hand.
 */
package com.calrovan.project.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.activity.ActivityAddon;
import com.calrovan.project.apps.addonscreator.activity.ActivityCreator;
import com.calrovan.project.apps.addonscreator.activity.ActivityItems;
import com.calrovan.project.apps.addonscreator.models.Armor;
import com.calrovan.project.apps.addonscreator.models.Block;
import com.calrovan.project.apps.addonscreator.models.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.AddonExporter;

@RunWith(RobolectricTestRunner.class)
public class AddonCreatorTest {

    @Before
    public void setUp() {
        // Granting both permissions up front lets the creator list and save without a permission
        // prompt; deniedPermissionShowsNoList revokes write on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Wiping the root removes add-ons saved by earlier tests, which the name lists and clash
        // checks would otherwise see.
        delete(new File(AddonExporter.ROOT_DIR));
    }

    @Test
    public void addonIsSavedListedExportedImportedAndDeleted() throws Exception {
        ActivityCreator creator = Robolectric.buildActivity(ActivityCreator.class).setup().get();
        creator.findViewById(R.id.fabItemNew).performClick();
        Intent newAddon = shadowOf(creator).getNextStartedActivity();
        ActivityAddon addon = Robolectric.buildActivity(ActivityAddon.class, newAddon).setup().get();
        fill(addon, "My Mod");
        // Tab 0 of the catalogue adds an Armor and tab 1 adds a Block, in that order, which the
        // instanceof checks below rely on.
        addFromCatalogue(addon, 0);  // armor tab
        addFromCatalogue(addon, 1);  // block tab
        assertEquals(2, addon.elements.size());
        shadowOf(addon).clickMenuItem(R.id.itemSave);
        assertTrue(addon.isFinishing());
        // A saved add-on finishes with result code 1, which this test then hands to the creator.
        assertEquals(1, shadowOf(addon).getResultCode());
        // The result has to be forwarded by hand for the creator to refresh its list.
        shadowOf(creator).receiveResult(newAddon, 1, shadowOf(addon).getResultIntent());
        assertTrue(names(creator).contains("My Mod"));

        // a new start lists it from storage, and editing loads its two elements back
        ActivityCreator reopened = Robolectric.buildActivity(ActivityCreator.class).setup().get();
        assertEquals("[My Mod]", names(reopened).toString());
        // onItemEdit starts ActivityAddon for row 0; the started intent is taken below to build
        // it.
        reopened.onItemEdit(0);
        ActivityAddon edit = Robolectric.buildActivity(ActivityAddon.class, shadowOf(reopened).getNextStartedActivity()).setup().get();
        assertEquals(2, edit.elements.size());
        assertTrue(edit.elements.get(0) instanceof Armor);
        assertTrue(edit.elements.get(1) instanceof Block);
        assertEquals("Describes it", edit.model.getDescription());

        // export: the .mcaddon holds both packs' manifests and the element JSON; the game is opened
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        reopened.onItemOpen(0);
        File mcaddon = new File(AddonExporter.ROOT_DIR, "My Mod.mcaddon");
        Intent play = shadowOf(reopened).getNextStartedActivity();
        assertEquals("minecraft://?import=" + mcaddon.getPath(), play.getData().toString());
        Map<String, String> zip = unzip(mcaddon);
        assertTrue(zip.get("My Mod BP/manifest.json").contains("\"type\":\"data\""));
        assertTrue(zip.get("My Mod RP/manifest.json").contains("\"type\":\"resources\""));
        // The Block class name in the elements JSON shows that each element's type is stored with
        // it.
        assertTrue(zip.get("My Mod BP/elements.json").contains(Block.class.getName()));

        // delete by swipe, confirmed
        swipeFirstRow(reopened);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets posted work finish before the folder is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(AddonExporter.addonsDir, "My Mod").exists());

        // import of the exported file lists it again
        reopened.findViewById(R.id.fabItemImport).performClick();
        Intent pick = shadowOf(reopened).getNextStartedActivity();
        // Returns the exported file as the picked document, as the picker would.
        shadowOf(reopened).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mcaddon)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[My Mod]", names(reopened).toString());
        // The import is checked by the unpacked folder, not just by the list, since the folder was
        // deleted above.
        assertTrue(new File(AddonExporter.addonsDir, "My Mod/elements.json").exists());
    }

    @Test
    public void deleteCancelledKeepsTheRowAndTheAddon() {
        new unnamed.AddonRepository(RuntimeEnvironment.getApplication()).save(new Model("Kept", "me", "", "1.0.0", Uri.parse("default_icon.png")), new java.util.ArrayList<>());
        ActivityCreator creator = Robolectric.buildActivity(ActivityCreator.class).setup().get();
        // Swiping asks for confirmation; the negative button cancels it, so the row and the folder
        // both stay.
        swipeFirstRow(creator);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Kept]", names(creator).toString());
        assertTrue(new File(AddonExporter.addonsDir, "Kept").exists());
    }

    @Test
    public void emptyNameAndNameClashAreNotSaved() {
        ActivityAddon addon = Robolectric.buildActivity(ActivityAddon.class).setup().get();
        // The form is still empty, so saving is refused and the activity stays open.
        shadowOf(addon).clickMenuItem(R.id.itemSave);
        assertFalse(addon.isFinishing());
        // Checks that no add-on folder was written.
        assertFalse(new File(AddonExporter.addonsDir).list().length > 0);

        // An existing folder with the same name makes the save a name clash.
        new File(AddonExporter.addonsDir, "Taken").mkdirs();
        fill(addon, "Taken");
        shadowOf(addon).clickMenuItem(R.id.itemSave);
        assertFalse(addon.isFinishing());
        // No addon.json means the clash stopped the save before anything was written into the
        // folder.
        assertFalse(new File(AddonExporter.addonsDir, "Taken/addon.json").exists());
    }

    @Test
    public void renameInEditModeIsCheckedForAClashAndMovesTheAddon() throws Exception {
        unnamed.AddonRepository repository = new unnamed.AddonRepository(RuntimeEnvironment.getApplication());
        repository.save(new Model("First", "me", "", "1.0.0", Uri.parse("default_icon.png")), new java.util.ArrayList<>());
        repository.save(new Model("Second", "you", "", "1.0.0", Uri.parse("default_icon.png")), new java.util.ArrayList<>());
        ActivityCreator creator = Robolectric.buildActivity(ActivityCreator.class).setup().get();
        creator.onItemEdit(0);
        ActivityController<ActivityAddon> edit = Robolectric.buildActivity(ActivityAddon.class, shadowOf(creator).getNextStartedActivity()).setup();
        // Recreating the activity checks that edit mode survives a configuration change.
        edit.recreate();
        fill(edit.get(), "Second");
        shadowOf(edit.get()).clickMenuItem(R.id.itemSave);
        assertFalse(edit.get().isFinishing());
        // Second's addon.json still holds author "you", so renaming First to Second did not
        // overwrite it.
        assertTrue(new String(Files.readAllBytes(new File(AddonExporter.addonsDir, "Second/addon.json").toPath()), StandardCharsets.UTF_8).contains("\"you\""));

        fill(edit.get(), "Third");
        shadowOf(edit.get()).clickMenuItem(R.id.itemSave);
        assertTrue(edit.get().isFinishing());
        // The list now holds Second and Third, so the rename moved First's folder instead of
        // copying it.
        assertEquals("[Second, Third]", names(Robolectric.buildActivity(ActivityCreator.class).setup().get()).toString());
    }

    @Test
    public void savedAddonsHideTheEmptyMessage() {
        new unnamed.AddonRepository(RuntimeEnvironment.getApplication()).save(new Model("Kept", "me", "", "1.0.0", Uri.parse("default_icon.png")), new java.util.ArrayList<>());
        ActivityCreator creator = Robolectric.buildActivity(ActivityCreator.class).setup().get();
        assertEquals(View.GONE, creator.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void deniedPermissionShowsNoList() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCreator creator = Robolectric.buildActivity(ActivityCreator.class).setup().get();
        creator.findViewById(R.id.buttonPermission).performClick();
        // Request code 100 with a denied result stands in for the user refusing the prompt.
        creator.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, ((RecyclerView) creator.findViewById(R.id.lvMain)).getAdapter().getItemCount());
        assertEquals(creator.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills all four text fields; the description "Describes it" is what the edit test reads back.
     */
    static void fill(ActivityAddon addon, String name) {
        ((EditText) addon.findViewById(R.id.textEditName)).setText(name);
        ((EditText) addon.findViewById(R.id.textEditAuthor)).setText("Me");
        ((EditText) addon.findViewById(R.id.textEditVersion)).setText("1.2.3");
        ((EditText) addon.findViewById(R.id.textEditDescription)).setText("Describes it");
    }

    /** Opens the item catalogue from the add-on, picks the first entry of a tab, hands it back. */
    static void addFromCatalogue(ActivityAddon addon, int tab) {
        addon.findViewById(R.id.fab_add_item).performClick();
        Intent open = shadowOf(addon).getNextStartedActivity();
        ActivityController<ActivityItems> controller = Robolectric.buildActivity(ActivityItems.class, open).setup();
        ActivityItems items = controller.get();
        ((ViewPager) items.findViewById(R.id.viewpager)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // The page fragment's root view is taken to be a ListView; its first entry is the one
        // picked.
        ListView list = (ListView) ((androidx.fragment.app.Fragment) items.pagerAdapter.getItem(tab)).getView();
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Passes the catalogue's result code and intent back to the add-on as its activity result.
        shadowOf(addon).receiveResult(open, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
    }

    static java.util.List<String> names(ActivityCreator creator) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Model model : creator.models) names.add(model.getName());
        return names;
    }

    static void swipeFirstRow(ActivityCreator creator) {
        RecyclerView list = creator.findViewById(R.id.lvMain);
        // Measuring and laying out the list creates its view holders, since
        // findViewHolderForAdapterPosition returns null without a layout.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        creator.onItemDelete(list.findViewHolderForAdapterPosition(0));
    }

    static Map<String, String> unzip(File file) throws Exception {
        Map<String, String> entries = new HashMap<>();
        try (ZipFile zip = new ZipFile(file)) {
            // Reads every entry in full as UTF-8 text, keyed by its path inside the archive.
            for (ZipEntry entry : java.util.Collections.list(zip.entries()))
                entries.put(entry.getName(), new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
        }
        return entries;
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        // Children are deleted first because File.delete does not remove a non-empty folder; a
        // missing file makes listFiles return null and is skipped.
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
