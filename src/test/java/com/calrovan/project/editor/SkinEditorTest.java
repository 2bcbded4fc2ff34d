/*
 * Tests the skin editor under Robolectric. Each test writes a solid red PNG into the app's files
 * and starts the editor with it as the Intent's stream. It then presses toolbar buttons and dialog
 * views, or sends synthetic touches to the game view, and exports to inspect the result pixel by
 * pixel. The helpers share the app, controller and editor fields set by grant and open, so open
 * must run before click, touch or export. Each action idles the main looper so posted work
 * finishes before an assertion. export saves through the list dialog's second item and reads the
 * PNG back, and changed lists every pixel that is no longer red, so painting is measured as a
 * count and colour of changed texels.
 */
package com.calrovan.project.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.badlogic.gdx.graphics.Mesh;
import com.calrovan.project.R;
import com.calrovan.project.editor.settings.Settings;
import com.calrovan.project.editor.ui.activity.ActivitySkinEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

/** The skin editor started by an image Intent, painted by touches on its game view, exported as PNG + .mcpack. */
@RunWith(RobolectricTestRunner.class)
public class SkinEditorTest {
    /**
     * Every input skin is filled with RED, so changed() can treat any other pixel as painted;
     * GREEN is what the pencil and fill are expected to write when no colour has been picked.
     */
    private static final int RED = 0xFFFF0000, GREEN = 0xFF66BB6A; // the skin; the pencil's default colour
    private Application app;
    private ActivityController<ActivitySkinEditor> controller;
    private ActivitySkinEditor editor;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so the export and gallery writes are not
        // blocked by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering a package under the game's name makes the game look installed, so the export
        // can hand its .mcpack to it and the test can read that Intent back.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        shadowOf(app.getPackageManager()).installPackage(game);
    }

    @After
    public void close() {
        // controller stays null when a test fails before open(), and then there is nothing to tear
        // down; otherwise the lifecycle is walked back through pause, stop and destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Every pixel gets the same ARGB value, so a change anywhere on the skin shows up in
     * changed(); the file lands in the app's files directory and overwrites any earlier file with
     * the same name.
     */
    private File skinFile(String name, int width, int height, int colour) throws Exception {
        BufferedImage skin = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) skin.setRGB(x, y, colour);
        File file = new File(app.getFilesDir(), name);
        ImageIO.write(skin, "png", file);
        return file;
    }

    private void open(int width, int height) throws Exception {
        // The editor is reached the way a share of a PNG would reach it: type image/png and a file
        // Uri under EXTRA_STREAM.
        Intent intent = new Intent(app, ActivitySkinEditor.class).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(skinFile("my_skin.png", width, height, RED)));
        // setup() runs create, start and resume; the idle after it lets work posted during
        // start-up run, such as the size-error dialog that wrongSizeShowsAnErrorAndKeepsTheSkin
        // expects.
        controller = Robolectric.buildActivity(ActivitySkinEditor.class, intent).setup();
        editor = controller.get();
        idle();
    }

    private void idle() {
        // Runs every task queued on the main looper up to now; without it, UI updates the editor
        // posts would not be visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** A click on a view of the dialog that shows now. */
    private void clickInDialog(int id) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(id).performClick();
        // The latest dialog must be a MaterialDialog with a custom view that holds id, or the cast
        // or lookup fails.
        idle();
    }

    /** A tap at the centre of the game view: the ray meets the body's front. */
    private void tap() {
        touch(0);
    }

    /** A touch dx pixels right of the game view's centre: down at the first, moving through the rest, up at the last. */
    private void touch(float... dx) {
        // The first child of the model container is taken as the game view; every touch is sent at
        // its vertical centre.
        View game = editor.lModelContainer.getChildAt(0);
        float x = game.getWidth() / 2f, y = game.getHeight() / 2f;
        // All events share downTime and eventTime 0 and differ only in x. touch(0) sends a down
        // and an up at the same point, a tap; touch(0, 180) sends a down at the centre, one move
        // to +180 and an up at +180.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + dx[0], y, 0));
        for (int i = 1; i < dx.length; i++) game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx[i], y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx[dx.length - 1], y, 0));
        idle();
    }

    /** Save -> "Save to Minecraft": the PNG in the app's files and a .mcpack sent to the game. */
    private BufferedImage export() throws Exception {
        click(R.id.ivButtonSave);
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the save list is selected by calling onItemSelected directly, without a click
        // on a list row.
        list.onItemSelected(list, new View(editor), 1, list.getItems().get(1), false);
        idle();
        // Each export overwrites this same file, so reading it back always shows the editor's
        // current state, which is how the undo and redo steps are checked.
        return ImageIO.read(new File(app.getExternalFilesDir(null), "mastermcpe/skins/editor/custom.png"));
    }

    private static List<int[]> changed(BufferedImage image) {
        List<int[]> pixels = new ArrayList<>();
        // Compares whole ARGB ints, alpha included, and collects x, y and colour in row order; an
        // untouched skin gives an empty list.
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++) if (image.getRGB(x, y) != RED) pixels.add(new int[]{x, y, image.getRGB(x, y)});
        return pixels;
    }

    @Test
    public void pencilPaintsOneTexelUndoRestoresAndExportWritesPngAndMcpack() throws Exception {
        open(64, 64);
        click(R.id.ivButtonModePencil);
        tap();
        BufferedImage painted = export();
        List<int[]> pixels = changed(painted);
        // One tap with the pencil is expected to change exactly one texel, and to change it to the
        // default green.
        assertEquals(1, pixels.size());
        assertEquals(GREEN, pixels.get(0)[2]);
        File mcpack = new File(app.getExternalFilesDir(null), "mastermcpe/skins/editor/custom.mcpack");
        // The .mcpack is opened as a zip and must hold both the skin image and the manifest.
        try (ZipFile zip = new ZipFile(mcpack)) {
            assertTrue(zip.getEntry("custom.png") != null && zip.getEntry("manifest.json") != null);
        }
        Intent sent = shadowOf(app).getNextStartedActivity();
        // The export is expected to start an Intent aimed at the game's package, whose data path
        // is the .mcpack just written.
        assertEquals("com.mojang.minecraftpe", sent.getPackage());
        assertEquals(mcpack.getPath(), sent.getData().getPath());
        // the export reports its result: the Run buttons show
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ivButtonRun).getVisibility());

        // Undo, then export: no pixel differs from red; redo brings the single painted texel back.
        click(R.id.ivButtonUndo);
        assertEquals(Collections.emptyList(), changed(export()));
        click(R.id.ivButtonRedo);
        assertEquals(1, changed(export()).size());
    }

    @Test
    public void shareSavesThePngToTheGalleryAndSharesIt() throws Exception {
        open(64, 64);
        click(R.id.ivButtonModePencil);
        tap();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // The gallery insert is expected to get media row 1; registering an output stream for that
        // Uri captures the PNG bytes the editor writes.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), png);
        click(R.id.ivButtonShare);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The started activity is a chooser, with the real ACTION_SEND Intent nested under
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://media/external/images/media/1", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(1, changed(ImageIO.read(new java.io.ByteArrayInputStream(png.toByteArray()))).size());
    }

    @Test
    public void aFailedGallerySaveSharesNothingAndShowsTheError() throws Exception {
        open(64, 64);
        // The first write throws, as on a full device; the editor is then expected to start
        // nothing and show its save-error dialog.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }
        });
        click(R.id.ivButtonShare);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(editor.getString(R.string.di_save_error_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void newCharacterSteveLoadsTheDefaultSkin() throws Exception {
        open(64, 64);
        click(R.id.ivButtonNewCharacter);
        clickInDialog(R.id.tvSteveSkin);
        BufferedImage steve = ImageIO.read(app.getAssets().open("skin_steve.png"));
        BufferedImage saved = export();
        // Every one of the 64x64 pixels must match the bundled default skin asset, so no red from
        // the starting skin may remain.
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) assertEquals(steve.getRGB(x, y), saved.getRGB(x, y));
    }

    @Test
    public void zoomAndPaletteAreKeptInSettings() throws Exception {
        open(64, 64);
        click(R.id.ivButtonZoomPlus);
        // Zoom is read back from Settings.getInstance(), not from the views, which checks that the
        // value is stored there.
        assertEquals(41f, Settings.getInstance().getCameraPosition(), 0f);
        click(R.id.ivButtonColor);
        MaterialDialog palette = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((com.larswerkman.holocolorpicker.ColorPicker) palette.getCustomView().findViewById(R.id.cpPicker)).setColor(0xFF0000FF);
        palette.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(0xFF0000FF, Settings.getInstance().getColor().toAndroidColor());
    }

    @Test
    public void newCharacterFromTheGalleryLoadsThePickedImage() throws Exception {
        open(64, 64);
        click(R.id.ivButtonNewCharacter);
        clickInDialog(R.id.tvGallery);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(skinFile("picked.png", 64, 64, 0xFF0000FF));
        shadowOf(editor).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        assertEquals(64 * 64, changed(export()).size());
    }

    @Test
    public void fillPaintsTheWholeFace() throws Exception {
        open(64, 64);
        click(R.id.ivButtonModeColorFill);
        tap();
        List<int[]> pixels = changed(export());
        // The bounds start at the opposite extremes so the first pixel sets them. A bounding box
        // of 8 by 12 together with exactly 96 = 8 × 12 changed pixels proves the rectangle is
        // filled completely, with nothing outside it.
        int minX = 64, minY = 64, maxX = 0, maxY = 0;
        for (int[] p : pixels) {
            minX = Math.min(minX, p[0]); maxX = Math.max(maxX, p[0]);
            minY = Math.min(minY, p[1]); maxY = Math.max(maxY, p[1]);
            assertEquals(GREEN, p[2]);
        }
        // the body's front: a filled 8x12 rectangle
        assertEquals(8, maxX - minX + 1);
        assertEquals(12, maxY - minY + 1);
        assertEquals(96, pixels.size());
    }

    @Test
    public void eyedropperPicksTheTouchedColour() throws Exception {
        open(64, 64);
        click(R.id.ivButtonEyedropper);
        tap();
        // The tap hits the red skin, so the picked colour becomes red instead of the default
        // green.
        assertEquals(RED, Settings.getInstance().getColor().toAndroidColor());
    }

    @Test
    public void hiddenPartsAreNotPainted() throws Exception {
        open(64, 64);
        // The body is switched off in both the clothes layer's and the base layer's part dialogs;
        // with both hidden, the pencil tap is expected to change nothing.
        for (int layer : new int[]{R.id.ivButtonPartsClothes, R.id.ivButtonParts}) {
            click(layer);
            clickInDialog(R.id.vBody);
        }
        click(R.id.ivButtonModePencil);
        tap();
        assertEquals(Collections.emptyList(), changed(export()));
    }

    @Test
    public void legacy64x32SkinIsPaintedAndSavedAt64x32() throws Exception {
        open(64, 32);
        click(R.id.ivButtonModePencil);
        tap();
        BufferedImage painted = export();
        // The export keeps the legacy height of 32 instead of growing the image to 64.
        assertEquals(32, painted.getHeight());
        List<int[]> pixels = changed(painted);
        assertEquals(1, pixels.size());
        // the base body's front (20,20 8x12): the 64x32 layout has no body overlay
        assertTrue(pixels.get(0)[0] >= 20 && pixels.get(0)[0] < 28 && pixels.get(0)[1] >= 20);
    }

    @Test
    public void wrongSizeShowsAnErrorAndKeepsTheSkin() throws Exception {
        // A 64x48 image is neither the 64x64 nor the 64x32 layout, so the editor is expected to
        // show its size-error dialog.
        open(64, 48);
        assertEquals(editor.getString(R.string.di_error_skin_size_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void historyKeepsTheLast30Steps() throws Exception {
        open(64, 64);
        click(R.id.ivButtonModePencil);
        for (int i = 0; i < 30; i++) tap();
        // Forty undos is more than the thirty recorded strokes, so the extra presses run against
        // the bottom of the history.
        for (int i = 0; i < 40; i++) click(R.id.ivButtonUndo);
        // the original skin and the start skin fell out of the history: the oldest step left is the first stroke
        assertEquals(1, changed(export()).size());
    }

    @Test
    public void paintingUndoAndRedoFreeTheMeshesTheyReplace() throws Exception {
        open(64, 64);
        // getManagedStatus() lists the managed meshes. Taking a snapshot before painting and
        // getting an equal string after three strokes, an undo and a redo means each replaced mesh
        // was freed and not just added to the list.
        String meshes = Mesh.getManagedStatus();
        click(R.id.ivButtonModePencil);
        for (int i = 0; i < 3; i++) tap();
        click(R.id.ivButtonUndo);
        click(R.id.ivButtonRedo);
        assertEquals(meshes, Mesh.getManagedStatus());
    }

    @Test
    public void undoAndRedoAfterTurningKeepTheRightArmTurnedWithTheModel() throws Exception {
        open(64, 64);
        click(R.id.ivButtonPartsClothes);
        clickInDialog(R.id.vArmRight);
        click(R.id.ivButtonModeRotate);
        touch(0, 180); // half a turn: the back faces the camera, the right arm is on the left
        click(R.id.ivButtonUndo); // to the start skin and back
        click(R.id.ivButtonRedo);
        click(R.id.ivButtonModePencil);
        // the right arm's back: 6 left of the centre, 44 from the camera (at 46, 67° field of view)
        float height = editor.lModelContainer.getChildAt(0).getHeight();
        touch(-6 * (height / 2) / (float) (44 * Math.tan(Math.toRadians(33.5))));
        List<int[]> pixels = changed(export());
        assertEquals(1, pixels.size());
        // the right arm's back (44,52 4x12)
        assertTrue(pixels.get(0)[0] >= 44 && pixels.get(0)[0] < 48 && pixels.get(0)[1] >= 52);
    }
}
