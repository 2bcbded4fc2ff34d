/*
 * Drives every element editor of the add-on creator through Robolectric, with the content the
 * editors list placed as files in a temporary folder. openEditor builds an add-on holding one
 * element, opens that element's editor from the first row, and keeps both the add-on and the start
 * intent in fields. saveThroughAddon then saves the editor and passes its result back under that
 * same intent. It then saves the add-on and returns the exported elements.json text, so each test
 * that saves calls openEditor first. put and png write JSON listings and images into the folder,
 * and shown polls until Glide has delivered a bitmap of the expected colour.
 */
package com.calrovan.project.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.activity.ActivityAddon;
import com.calrovan.project.apps.addonscreator.activity.ActivityCreator;
import com.calrovan.project.apps.addonscreator.activity.ActivityItems;
import com.calrovan.project.apps.addonscreator.activity.items.FoodActivity;
import com.calrovan.project.apps.addonscreator.activity.items.TNTActivity;
import com.calrovan.project.apps.addonscreator.models.Armor;
import com.calrovan.project.apps.addonscreator.models.Block;
import com.calrovan.project.apps.addonscreator.models.BlockNew;
import com.calrovan.project.apps.addonscreator.models.Element;
import com.calrovan.project.apps.addonscreator.models.Food;
import com.calrovan.project.apps.addonscreator.models.FoodNew;
import com.calrovan.project.apps.addonscreator.models.ItemNew;
import com.calrovan.project.apps.addonscreator.models.Mob;
import com.calrovan.project.apps.addonscreator.models.Model;
import com.calrovan.project.apps.addonscreator.models.Plant;
import com.calrovan.project.apps.addonscreator.models.Projectile;
import com.calrovan.project.apps.addonscreator.models.TNT;
import com.calrovan.project.apps.addonscreator.models.Transport;
import com.calrovan.project.apps.addonscreator.models.Weapon;
import com.calrovan.project.apps.addonscreator.models.WeaponNew;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import unnamed.AddonExporter;
import unnamed.EditWeaponActivity;

/**
 * Each editor family, opened from an add-on, picks a texture listed by the content in the local
 * storage folder; the pick survives the return and is in the saved add-on.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so listings written by
     * one test are never seen by another.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUp() {
        // Points the storage root at the temporary folder; the tests expect the paths that put and
        // png write below it to be what the editors list and load.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        // Deletes the export root first, so the elements.json that saveThroughAddon reads was
        // written by this test.
        AddonCreatorTest.delete(new File(AddonExporter.ROOT_DIR));
    }

    @Test
    public void everyEditorFamilySavesAPickedTexture() throws Exception {
        // Unlike the other rows, the sword gets a model name before its editor opens, the same
        // setup the weapon test uses.
        WeaponNew sword = new WeaponNew("pa:sword", "Sword");
        sword.setModelName("pa:sword");
        // Each row holds the element, the id of its texture button, the storage folder listed for
        // it and the base name of its listing file. Food and FoodNew share one folder and base
        // name, so the FoodNew row rewrites the same food.json.
        Object[][] cases = {
                {new Block("pa:oak_log", "Oak Log"), R.id.btnSetSkin, "storage-bucket.example/mod-maker/custom/items/block/oak_log/", "oak_log"},
                {new Plant("pa:rose", "Rose"), R.id.btnSetSkin, "addon-assets.example/mod-maker/custom/items/plants/rose/", "rose"},
                {new Armor("pa:iron", "Iron"), R.id.btnSetSkin, "storage-bucket.example/mod-maker/custom/items/armor/icon/", "icon"},
                {new Food("pa:apple", "Apple"), R.id.btnItemSkin, "storage-bucket.example/mod-maker/custom/items/food/", "food"},
                {new Projectile("pa:snowball", "Snowball"), R.id.btnItemSkin, "addon-assets.example/mod-maker/custom/items/projectile/snowball/", "snowball"},
                {new Mob("pa:cow", "Cow"), R.id.btnSetSkin, "storage-bucket.example/mod-maker/custom/mobs/icons/cow/", "cow"},
                {new TNT("pa:tnt", "TNT"), R.id.btnSetSkin, "addon-assets.example/mod-maker/custom/items/block/tnt/", "tnt"},
                {new Weapon("pa:bow", "Bow"), R.id.btnSetSkin, "addon-assets.example/mod-maker/custom/items/weapon/bow/", "bow"},
                {new Transport("pa:boat", "Boat"), R.id.btnSetSkin, "addon-assets.example/mod-maker/custom/items/transport/boat/", "boat"},
                {sword, R.id.btnTexture, "storage.example/mod-maker/custom/items/weapon/diamond_sword/", "diamond_sword"},
                {new BlockNew("pa:brick", "Brick"), R.id.btnTexture, "storage.example/mod-maker/custom/items/block/brick/", "brick"},
                {new ItemNew("pa:gem", "Gem"), R.id.btnTexture, "storage.example/mod-maker/custom/items/item/gem/", "gem"},
                {new FoodNew("pa:pie", "Pie"), R.id.btnTexture, "storage-bucket.example/mod-maker/custom/items/food/", "food"},
        };
        for (Object[] c : cases) {
            // A listing with count 2 makes the chooser offer two textures; for the oak log row the
            // file is the folder plus oak_log.json.
            put((String) c[2] + c[3] + ".json", "{\"count\":2}");
            Activity editor = openEditor((Element) c[0]);
            editor.findViewById((int) c[1]).performClick();
            // The chooser dialog appears only after the queued main-looper work runs, so the
            // dialog lookup must follow this idle.
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Two list entries show that the count was read from the JSON.
            assertEquals(2, list.getCount());
            list.performItemClick(null, 1, 1);
            String picked = "gs://" + c[2] + c[3] + "2.png";
            // The add-on is saved before the expected string is adjusted; the adjustments below
            // only change what is compared.
            String saved = saveThroughAddon(editor);
            // Armor lists icons but stores a skin path: in .../armor/icon/icon2.png every icon
            // becomes skin and .png becomes _2.png, giving .../armor/skin/skin2_2.png.
            if (c[0] instanceof Armor) picked = picked.replace("icon", "skin").replace(".png", "_2.png");
            // A mob is picked under icons but stored under skins, so .../mobs/icons/cow/cow2.png
            // is expected as .../mobs/skins/cow/cow2.png.
            if (c[0] instanceof Mob) picked = picked.replace("icons", "skins");
            // The message carries the class name and the saved JSON, so a failing row is named in
            // the report.
            assertTrue(c[0].getClass().getSimpleName() + ": " + saved, saved.contains(picked));
        }
    }

    @Test
    public void emptyListShowsNoChooserAndCancelKeepsTheTexture() throws Exception {
        Block stone = new Block("pa:stone", "Stone");
        // An existing texture, which a cancelled pick must leave in place.
        stone.setTexture("gs://old.png");
        Activity editor = openEditor(stone);
        editor.findViewById(R.id.btnSetSkin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no listing for stone, the editor shows the no-textures toast instead of a chooser.
        assertEquals(editor.getString(R.string.addon_no_textures), ShadowToast.getTextOfLatestToast());
        // Null relies on Robolectric clearing its record of dialogs between tests, since no dialog
        // has been shown in this one yet.
        assertNull(ShadowDialog.getLatestDialog());

        // Now a listing with three entries exists, so the same button opens a chooser.
        put("storage-bucket.example/mod-maker/custom/items/block/stone/stone.json", "{\"count\":3}");
        editor.findViewById(R.id.btnSetSkin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling through the negative button keeps the old texture in the saved add-on.
        assertTrue(saveThroughAddon(editor).contains("gs://old.png"));
    }

    @Test
    public void foodEffectsAndDurationAreSaved() throws Exception {
        Activity editor = openEditor(new Food("pa:apple", "Apple"));
        ((android.widget.EditText) editor.findViewById(R.id.editDuration)).setText("12");
        editor.findViewById(R.id.btnEffect).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the second effect in the list; the positive button then confirms the selection.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String saved = saveThroughAddon(editor);
        // The typed duration must be stored as the number 12 and the checked effect as
        // regeneration, while speed must be absent.
        assertTrue(saved, saved.contains("\"duration\":12") && saved.contains("regeneration"));
        assertFalse(saved.contains("speed"));
    }

    @Test
    public void weaponEditorSavesTheEditedIdAndSwitches() throws Exception {
        WeaponNew sword = new WeaponNew("pa:sword", "Sword");
        sword.setModelName("pa:sword");
        Activity editor = openEditor(sword);
        ((android.widget.EditText) editor.findViewById(R.id.editId)).setText("pa:blade");
        ((android.widget.Switch) editor.findViewById(R.id.switchTool)).setChecked(true);
        ((android.widget.Switch) editor.findViewById(R.id.switchFoil)).setChecked(true);
        String saved = saveThroughAddon(editor);
        // The edited id field replaces the model name that was set to pa:sword.
        assertTrue(saved, saved.contains("\"modelName\":\"pa:blade\""));
        // Both switches were turned on; the test expects them stored as "stackable":true and
        // "hidden":true.
        assertTrue(saved, saved.contains("\"stackable\":true") && saved.contains("\"hidden\":true"));
    }

    @Test
    public void weaponEditorWithoutAWeaponCloses() {
        // Started without an intent carrying a weapon, the editor finishes itself during setup and
        // shows the generic error toast.
        Activity editor = Robolectric.buildActivity(EditWeaponActivity.class).setup().get();
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unparsableNumberShowsAnErrorAndKeepsTheEditorOpen() throws Exception {
        Activity projectile = openEditor(new Projectile("pa:snowball", "Snowball"));
        ((android.widget.EditText) projectile.findViewById(R.id.editPower)).setText("");
        // An empty power field cannot be parsed, so saving shows the error toast and leaves the
        // editor running instead of returning a result.
        shadowOf(projectile).clickMenuItem(R.id.itemSave);
        assertFalse(projectile.isFinishing());
        assertEquals(projectile.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        Activity mob = openEditor(new Mob("pa:cow", "Cow"));
        ((android.widget.EditText) mob.findViewById(R.id.editHealth)).setText("-");
        // A lone minus sign is not a number either, so the mob editor must stay open too.
        shadowOf(mob).clickMenuItem(R.id.itemSave);
        assertFalse(mob.isFinishing());
    }

    @Test
    public void catalogueDefaultsComeFromContent() throws Exception {
        // Default content for the catalogue; entry 0 is expected to take its helmet from this
        // file.
        put("addon-assets.example/mod-maker/default/armor/iron_armor.json", "{\"helmet\":\"gs://h/helmet1.png\"}");
        put("addon-assets.example/mod-maker/default/food/apple.json", "{\"nutrition\":7}");
        addon = Robolectric.buildActivity(ActivityAddon.class).setup().get();
        // Adds the first catalogue entry, expected to be this armor, as element 0.
        AddonCreatorTest.addFromCatalogue(addon, 0);
        assertEquals("gs://h/helmet1.png", ((Armor) addon.elements.get(0)).getHelmet());

        // a food passes through its editor, which shows its defaults and forwards it
        addon.findViewById(R.id.fab_add_item).performClick();
        // The intent the add-on started; the food's result comes back to the add-on under it.
        Intent open = shadowOf(addon).getNextStartedActivity();
        ActivityItems items = Robolectric.buildActivity(ActivityItems.class, open).setup().get();
        ((ViewPager) items.findViewById(R.id.viewpager)).setCurrentItem(4);
        // Lets the pager create the page at index 4 so its list view exists.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) items.pagerAdapter.getItem(4).getView()).performItemClick(null, 0, 0);
        Intent edit = shadowOf(items).getNextStartedActivity();
        // The items screen forwards the editor's result, so the editor's reply reaches the add-on
        // rather than the items screen.
        assertTrue((edit.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity food = Robolectric.buildActivity(FoodActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor shows the nutrition default of 7 from apple.json.
        assertEquals("7", ((android.widget.EditText) food.findViewById(R.id.editNutrition)).getText().toString());
        shadowOf(food).clickMenuItem(R.id.itemSave);
        // Delivered against open, the add-on's own request, because the result was forwarded.
        shadowOf(addon).receiveResult(open, Activity.RESULT_OK, shadowOf(food).getResultIntent());
        // The armor holds index 0, so the food lands at index 1 with nutrition 7.
        assertEquals(7, ((Food) addon.elements.get(1)).getNutrition());
    }

    @Test
    public void storageImagesShowInTheSampleAddonAndItsEditor() throws Exception {
        // Grants storage access before the images are loaded from the folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A green icon for the sample's TNT block.
        png("addon-assets.example/mod-maker/default/block/icons/tnt.png", 0xFF00FF00);
        put("addon-assets.example/mod-maker/custom/items/block/tnt/tnt.json", "{\"count\":2}");
        // The red texture numbered 2, which is the second entry of the two-entry listing.
        png("addon-assets.example/mod-maker/custom/items/block/tnt/tnt2.png", 0xFFFF0000);
        ActivityCreator creator = Robolectric.buildActivity(ActivityCreator.class).setup().get();
        // Opens the sample add-on at position 0 from the creator.
        creator.onItemEdit(0);
        addon = Robolectric.buildActivity(ActivityAddon.class, shadowOf(creator).getNextStartedActivity()).setup().get();
        // The add-on image must show the green icon; shown waits for a bitmap whose top-right
        // pixel is green.
        assertEquals(0xFF00FF00, shown(addon.findViewById(R.id.imageView), 0xFF00FF00).getPixel(0, 0));
        RecyclerView rows = addon.recyclerView;
        assertEquals("TNT", ((TextView) rows.getChildAt(0).findViewById(R.id.rowTitle)).getText().toString());

        // Opens the TNT editor from the first row.
        addon.onItemClick(null, 0);
        Activity editor = Robolectric.buildActivity(TNTActivity.class, shadowOf(addon).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.btnSetSkin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Waits until the skin image shows red, the texture at position 1, tnt2.png.
        Bitmap picked = shown(editor.findViewById(R.id.skinImage), 0xFFFF0000);
        // 96x96 shows the bitmap kept the file's size. Pixel (95, 0) has x >= y and so is red,
        // while (0, 95) has x < y and so is blue; a transposed image would swap the two.
        assertEquals("96x96 " + 0xFFFF0000 + " " + 0xFF0000FF, picked.getWidth() + "x" + picked.getHeight() + " " + picked.getPixel(95, 0) + " " + picked.getPixel(0, 95));
    }

    /** A 96 px square PNG in the storage folder: the colour above its diagonal, blue below it. */
    private void png(String path, int color) throws Exception {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        // With x >= y the diagonal itself takes the colour: (0, 0) and (95, 0) get it, and (0, 95)
        // is blue.
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) image.setRGB(x, y, x >= y ? color : 0xFF0000FF);
        File file = new File(storage.getRoot(), path);
        // Paths are nested several folders deep, so the parents are created before writing.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    /** Glide loads on its own threads and hands the bitmap to the main looper: waits for it. */
    private static Bitmap shown(ImageView view, int color) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds of sleeping, before giving up.
        for (int i = 0; i < 250; i++) {
            // Runs the main-looper work through which the loaded bitmap reaches the view.
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                // The top-right pixel lies on the colour side of png's images, so a placeholder or
                // an earlier image of another colour keeps the loop waiting.
                if (bitmap.getPixel(bitmap.getWidth() - 1, 0) == color) return bitmap;
            }
            Thread.sleep(20);
        }
        // Reached only if no bitmap with the expected colour appeared in time.
        throw new AssertionError("no image from storage in the view");
    }

    /**
     * Set by openEditor and by the catalogue and storage tests; saveThroughAddon hands the
     * editor's result to it.
     */
    private ActivityAddon addon;
    /**
     * The intent the add-on started for the editor; results are delivered under it so they match
     * the add-on's request.
     */
    private Intent opened;

    /** An add-on holding the element is opened, then the element's editor from its row. */
    private Activity openEditor(Element element) throws Exception {
        // The model is named Pack, matching the Pack folder that saveThroughAddon reads.
        Model model = new Model("Pack", "me", "", "1.0.0", Uri.parse("default_icon.png"));
        model.getElements().add(element);
        addon = Robolectric.buildActivity(ActivityAddon.class, new Intent().putExtra("model", model).putExtra("position", 0)).setup().get();
        // Clicking row 0 makes the add-on start the editor for the element's type.
        addon.onItemClick(null, 0);
        opened = shadowOf(addon).getNextStartedActivity();
        // Resolves the editor class from the started intent, so one helper serves every editor
        // family without naming its class.
        Class<? extends Activity> type = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, opened).setup().get();
    }

    /** Saves the editor, hands its result to the add-on, saves the add-on; the stored elements. */
    private String saveThroughAddon(Activity editor) throws Exception {
        shadowOf(editor).clickMenuItem(R.id.itemSave);
        // The editor must have returned RESULT_OK; a save that failed stops the test here.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(addon).receiveResult(opened, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // Saving the add-on exports elements.json, which is read back as UTF-8 text.
        shadowOf(addon).clickMenuItem(R.id.itemSave);
        return new String(Files.readAllBytes(new File(AddonExporter.addonsDir, "Pack/elements.json").toPath()), StandardCharsets.UTF_8);
    }

    private void put(String path, String text) throws Exception {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        // Overwrites any existing file at the path, which the shared food.json of the Food and
        // FoodNew rows relies on.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
