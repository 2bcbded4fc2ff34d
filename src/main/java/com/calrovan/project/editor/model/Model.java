/*
 * Builds a blocky character from six body boxes and six slightly larger overlay boxes, all
 * textured from one skin image, and keeps that image in a ModelHistory so edits can be undone and
 * redone. onTouch hit-tests a ray against the visible boxes, preferring overlay boxes, and then
 * picks a texel's colour, paints one texel or fills a whole face region. Each edit builds a new
 * Texture from an edited pixmap copy, hands it to the boxes and records it in the history. play
 * drives a looping limb-swing and head-turn animation while the whole model spins. The @Subscribe
 * handlers react to event-bus messages by queuing their work with Gdx.app.postRunnable, so texture
 * and state changes happen on the libGDX render thread alongside onDraw and onTouch.
 */
package com.calrovan.project.editor.model;

import android.app.Activity;
import android.util.Log;

import com.calrovan.project.editor.eventbus.EventEnabledMap;
import com.calrovan.project.editor.eventbus.EventEnabledOutlines;
import com.calrovan.project.editor.eventbus.EventErrorSkin;
import com.calrovan.project.editor.eventbus.EventNewSkin;
import com.calrovan.project.editor.eventbus.EventPickColor;
import com.calrovan.project.editor.eventbus.EventRedo;
import com.calrovan.project.editor.eventbus.EventSave;
import com.calrovan.project.editor.eventbus.EventSaveToMCPE;
import com.calrovan.project.editor.eventbus.EventUndo;
import com.calrovan.project.editor.eventbus.EventUpdateScreen;
import com.calrovan.project.editor.ui.activity.ActivitySkinEditor;
import com.calrovan.project.editor.utils.AppColor;
import com.calrovan.project.editor.utils.AppFilesUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.collision.Ray;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

import com.annimon.stream.Stream;
import unnamed.SkinFileHelper;

public class Model {
    public static final String TAG = "Model";
    private ModelBuilder builder;
    /**
     * Bit mask of vertex attributes passed to every box so its mesh carries positions, normals and
     * texture coordinates.
     */
    private int attributes;
    private Activity mActivity;
    /**
     * The six body boxes, one per Part; onDraw, onTouch, play and rotate walk this map.
     */
    private Map<Part, Box> boxes;
    /**
     * The six overlay boxes, one per Part, built slightly larger than the matching body box and
     * textured from the overlay regions of the same skin.
     */
    private Map<Part, BoxClothes> boxesClothes;
    /**
     * Passed to each box's onDraw; set only by the EventEnabledOutlines handler.
     */
    private boolean enabledOutlines;
    public enum Part {
        HEAD, BODY, ARM_LEFT, ARM_RIGHT, FOOT_LEFT, FOOT_RIGHT
    }

    /**
     * Each animation array is {min, current value, max, direction}; play moves the value by
     * direction times a speed and flips direction once the value leaves [min, max]. The left
     * arrays start at -1 and the right ones at +1, so the two sides swing in opposite directions.
     */
    private float[] valueArmLeft = new float[]{-40f, 0f, 40f, -1};
    private float[] valueArmRight = new float[]{-40f, 0f, 40f, 1};

    private float[] valueFootLeft = new float[]{-40f, 0f, 40f, -1};
    private float[] valueFootRight = new float[]{-40f, 0f, 40f, 1};

    /**
     * Head turn counter with a narrower range of -5 to 5.
     */
    private float[] valueHead = new float[]{-5f, 0f, 5f, -1};

    private boolean enabledClothes = false;

    public Model(Activity activity){
        mActivity = activity;
        builder = new ModelBuilder();
        // The usage flags are ORed into one mask, so each box mesh gets all three attributes.
        attributes = VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates;
        enabledOutlines = false;
        enabledMapClothes = new EnabledMap(false);
        enabledMap = new EnabledMap(false);

        // The bundled skin asset is the starting image and becomes the first history entry.
        Texture texture = new Texture("skin_steve.png");
        history = new ModelHistory();
        history.step(texture);
        boxes = new HashMap<>();
        boxesClothes = new HashMap<>();

        // Each Box takes its Part, a position, a size, the builder, the attributes, the texture,
        // six face regions given as x, y, width, height in texture pixels, and six further floats.
        // For example, the head's first region (8, 0, 8, 8) spans texture columns 8 to 15 and rows
        // 0 to 7.
        boxes.put(Part.HEAD,    new Box(Part.HEAD,      0f, 12f,  0f,   8f, 8f, 8f, builder, attributes, texture, new TextureRegionParams(8, 0, 8, 8),    new TextureRegionParams(0, 8, 8, 8),    new TextureRegionParams(8, 8, 8, 8), new TextureRegionParams(16, 8, 8, 8),    new TextureRegionParams(24, 8, 8, 8),  new TextureRegionParams(16, 0, 8, 8), 0.5f, -0.0f, 0.5f, 0.0f, -0.5f, -0.0f));
        boxes.put(Part.BODY,    new Box(Part.BODY,      0f, 2f,   0f,   8f, 12f, 4f, builder, attributes, texture, new TextureRegionParams(20, 16, 8, 4), new TextureRegionParams(16, 20, 4, 12), new TextureRegionParams(20, 20, 8, 12), new TextureRegionParams(28, 20, 4, 12), new TextureRegionParams(32, 20, 8, 12), new TextureRegionParams(28, 16, 8, 4), 0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.0f));
        boxes.put(Part.ARM_LEFT,new Box(Part.ARM_LEFT,  -6f, 2f,  0f,   4f, 12f, 4f, builder, attributes, texture, new TextureRegionParams(44, 16, 4, 4), new TextureRegionParams(40, 20, 4, 12), new TextureRegionParams(44, 20, 4, 12), new TextureRegionParams(48, 20, 4, 12), new TextureRegionParams(52, 20, 4, 12), new TextureRegionParams(48, 16, 4, 4), 0.0f, -0.5f, 0.5f, 0.0f, -0.5f, -0.0f));
        boxes.put(Part.ARM_RIGHT,new Box(Part.ARM_RIGHT, 6f, 2f,  0f,   4f, 12f, 4f, builder, attributes, texture, new TextureRegionParams(36, 48, 4, 4), new TextureRegionParams(32, 52, 4, 12), new TextureRegionParams(36, 52, 4, 12), new TextureRegionParams(40, 52, 4, 12), new TextureRegionParams(44, 52, 4, 12), new TextureRegionParams(40, 48, 4, 4), 0.0f, -0.0f, 0.5f, 0.5f, -0.5f, -0.0f));
        boxes.put(Part.FOOT_LEFT, new Box(Part.FOOT_LEFT,   -2f, -10f,0f,   4f, 12f, 4f, builder, attributes, texture, new TextureRegionParams(4, 16, 4, 4), new TextureRegionParams(0, 20, 4, 12), new TextureRegionParams(4, 20, 4, 12), new TextureRegionParams(8, 20, 4, 12), new TextureRegionParams(12, 20, 4, 12), new TextureRegionParams(8, 16, 4, 4), 0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.5f));
        boxes.put(Part.FOOT_RIGHT,new Box(Part.FOOT_RIGHT,  2f, -10f, 0f,   4f, 12f, 4f, builder, attributes, texture, new TextureRegionParams(20, 48, 4, 4), new TextureRegionParams(16, 52, 4, 12),new TextureRegionParams(20, 52, 4, 12), new TextureRegionParams(24, 52, 4, 12), new TextureRegionParams(28, 52, 4, 12),new TextureRegionParams(24, 48, 4, 4), 0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.5f));

        // Overlay boxes use the same positions as the body boxes but larger sizes, 9 instead of 8
        // for the head and +0.5 on each side of the limbs, so they enclose the body. Their regions
        // come from the texture's overlay areas, for example the head at column 32 and up.
        boxesClothes.put(Part.HEAD,new BoxClothes(Part.HEAD,      0f, 12f,  0f,   9f, 9f, 9f, builder, attributes, texture, new TextureRegionParams(40, 0, 8, 8),    new TextureRegionParams(32, 8, 8, 8),    new TextureRegionParams(40, 8, 8, 8), new TextureRegionParams(48, 8, 8, 8),    new TextureRegionParams(56, 8, 8, 8),  new TextureRegionParams(48, 0, 8, 8), 0.5f, -0.0f, 0.5f, 0.0f, -0.5f, -0.0f));
        boxesClothes.put(Part.BODY,new BoxClothes(Part.BODY,      0f, 2f,   0f,   8.5f, 12.5f, 4.5f, builder, attributes, texture, new TextureRegionParams(20, 32, 8, 4), new TextureRegionParams(16, 36, 4, 12), new TextureRegionParams(20, 36, 8, 12), new TextureRegionParams(28, 36, 4, 12), new TextureRegionParams(32, 36, 8, 12), new TextureRegionParams(28, 32, 8, 4), 0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.0f));
        boxesClothes.put(Part.ARM_LEFT,new BoxClothes(Part.ARM_LEFT,  -6f, 2f,  0f,   4.5f, 12.5f, 4.5f, builder, attributes, texture, new TextureRegionParams(44, 32, 4, 4), new TextureRegionParams(40, 36, 4, 12), new TextureRegionParams(44, 36, 4, 12), new TextureRegionParams(48, 36, 4, 12), new TextureRegionParams(52, 36, 4, 12), new TextureRegionParams(48, 32, 4, 4), 0.0f, -0.5f, 0.5f, 0.0f, -0.5f, -0.0f));
        boxesClothes.put(Part.ARM_RIGHT,new BoxClothes(Part.ARM_RIGHT, 6f, 2f,  0f,   4.5f, 12.5f, 4.5f, builder, attributes, texture, new TextureRegionParams(52, 48, 4, 4), new TextureRegionParams(48, 52, 4, 12), new TextureRegionParams(52, 52, 4, 12), new TextureRegionParams(56, 52, 4, 12), new TextureRegionParams(60, 52, 4, 12), new TextureRegionParams(56, 48, 4, 4), 0.0f, -0.0f, 0.5f, 0.5f, -0.5f, -0.0f));
        boxesClothes.put(Part.FOOT_LEFT, new BoxClothes(Part.FOOT_LEFT,   -2f, -10f,0f,   4.5f, 12.5f, 4.5f, builder, attributes, texture, new TextureRegionParams(4, 32, 4, 4), new TextureRegionParams(0, 36, 4, 12), new TextureRegionParams(4, 36, 4, 12), new TextureRegionParams(8, 36, 4, 12), new TextureRegionParams(12, 36, 4, 12), new TextureRegionParams(8, 32, 4, 4), 0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.5f));
        boxesClothes.put(Part.FOOT_RIGHT,new BoxClothes(Part.FOOT_RIGHT,  2f, -10f, 0f,   4.5f, 12.5f, 4.5f, builder, attributes, texture, new TextureRegionParams(4, 48, 4, 4), new TextureRegionParams(0, 52, 4, 12),new TextureRegionParams(4, 52, 4, 12), new TextureRegionParams(8, 52, 4, 12), new TextureRegionParams(12, 52, 4, 12),new TextureRegionParams(8, 48, 4, 4), 0.0f, -0.0f, 0.5f, 0.0f, -0.5f, -0.5f));

        // Applies the layout rules for this texture's height and publishes the overlay visibility
        // map, which the constructor alone does not do.
        setTexture(texture);
    }

    /**
     * Disposes the history and every box, then drops the activity reference.
     */
    public void dispose() {
        history.dispose();

        Stream.of(boxes).forEach(x -> x.getValue().dispose());
        Stream.of(boxesClothes).forEach(x -> x.getValue().dispose());
        mActivity = null;
    }

    /**
     * Draws body boxes whose Part is enabled in enabledMap, then overlay boxes enabled in
     * enabledMapClothes, with the same outline flag for both.
     */
    public void onDraw(ModelBatch batch){
        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            if(enabledMap.parts.get(entry.getKey())) entry.getValue().onDraw(batch, enabledOutlines);
        }
        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            if(enabledMapClothes.parts.get(entry.getKey())) entry.getValue().onDraw(batch, enabledOutlines);
        }
    }

    /**
     * Overlay boxes are tested first, and body boxes only when no visible overlay box is hit.
     * Among several hits the one with the largest intersection z wins. The mode then decides
     * whether the hit texel is read, painted or has its whole face region filled.
     */
    public void onTouch(Ray ray, ModelInputController.Mode mode, Color color, ModelInputController.InputAction action){
        BoxTouchResult maxResult = null;

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            if(enabledMapClothes.parts.get(entry.getKey())){
                BoxTouchResult result = entry.getValue().onTouch(ray);
                // Keeps the hit with the greatest z, so when the ray crosses several boxes, for
                // example hitting the front of the arm overlay at z=2.25 and the body overlay at
                // z=-2.25, the arm hit is kept.
                if (result.touched && (maxResult == null || result.intersection.z > maxResult.intersection.z)) {
                    maxResult = result;
                }
            }
        }

        // The current history texture is always the edit source, so every edit builds on the last
        // recorded state.
        Texture texture = history.current();
        TextureData textureData = texture.getTextureData();

        // consumePixmap requires prepared texture data.
        if (!textureData.isPrepared())
            textureData.prepare();

        Pixmap pixmap = textureData.consumePixmap();

        // The edit goes into an RGBA8888 copy, so the current texture's data is never changed. The
        // copy's getPixel values match the format that rgba8888ToColor decodes.
        Pixmap pixmapCopy = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), Pixmap.Format.RGBA8888);
        pixmapCopy.drawPixmap(pixmap, 0, 0);
        // A pixmap loaded from a file is the caller's to free; one made in an earlier edit stays
        // with its texture.
        if (textureData.disposePixmap()) pixmap.dispose();

        if (maxResult != null) {
            if(mode == ModelInputController.Mode.PIPET){
                Color c = new Color();
                // Reads the texel at the hit's column and row. Components in 0..1 are scaled by
                // 255 for AppColor, so r = 0.5 is passed as 127.5.
                Color.rgba8888ToColor(c, pixmapCopy.getPixel(maxResult.texColumn, maxResult.texRow));

                EventBus.getDefault().post(new EventPickColor(
                        new AppColor(c.r * 255, c.g * 255, c.b * 255, c.a * 255)
                ));
            } else if(mode == ModelInputController.Mode.PENCIL || mode == ModelInputController.Mode.ERASER){
                // With a 64x64 texture any overlay box can be painted. With a 32-high texture only
                // the head overlay is painted (see the HEAD branch below), and hits on other
                // overlays change nothing.
                if(texture.getHeight() != 32){
                    Color c = new Color();
                    Color.rgba8888ToColor(c, pixmapCopy.getPixel(maxResult.texColumn, maxResult.texRow));

                    // During a drag, a texel that already holds the brush colour is skipped, so no
                    // new texture or history change is made. A TOUCH_DOWN always paints, so each
                    // stroke starts a history entry even on a matching texel.
                    if (!(c.toIntBits() == color.toIntBits()) || action == ModelInputController.InputAction.TOUCH_DOWN) {
                        pixmapCopy.setColor(color);
                        pixmapCopy.fillRectangle(maxResult.texColumn, maxResult.texRow, 1, 1);

                        // The new texture takes over pixmapCopy, which is why the copy is disposed
                        // at the end only when no edit happened.
                        Texture newTexture = new Texture(pixmapCopy);
                        // A 32-high texture goes only to the head overlay, matching setTexture's
                        // rule for that layout.
                        if (newTexture.getHeight() == 32) {
                            boxesClothes.get(Part.HEAD).setTexture(newTexture);
                        } else {
                            for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
                                entry.getValue().setTexture(newTexture);
                            }
                        }

                        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
                            entry.getValue().setTexture(newTexture);
                        }
                        // TOUCH_DOWN starts a new history entry. Later drag events replace that
                        // entry, so undo removes a whole stroke at once.
                        if(action == ModelInputController.InputAction.TOUCH_DOWN){
                            history.step(newTexture);
                        } else {
                            history.changeCurrent(newTexture);
                        }
                    }
                } else if(maxResult.name == Part.HEAD){
                    Color c = new Color();
                    Color.rgba8888ToColor(c, pixmapCopy.getPixel(maxResult.texColumn, maxResult.texRow));

                    if (!(c.toIntBits() == color.toIntBits()) || action == ModelInputController.InputAction.TOUCH_DOWN) {
                        pixmapCopy.setColor(color);
                        pixmapCopy.fillRectangle(maxResult.texColumn, maxResult.texRow, 1, 1);

                        Texture newTexture = new Texture(pixmapCopy);
                        if (newTexture.getHeight() == 32) {
                            boxesClothes.get(Part.HEAD).setTexture(newTexture);
                        } else {
                            for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
                                entry.getValue().setTexture(newTexture);
                            }
                        }

                        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
                            entry.getValue().setTexture(newTexture);
                        }
                        if(action == ModelInputController.InputAction.TOUCH_DOWN){
                            history.step(newTexture);
                        } else {
                            history.changeCurrent(newTexture);
                        }
                    }
                }
            } else if(mode == ModelInputController.Mode.FILL){
                // FILL paints the whole face region that was hit (regionParams), not just one
                // texel. Each fill is its own history step, whatever the action.
                if(texture.getHeight() != 32){
                    pixmapCopy.setColor(color);
                    pixmapCopy.fillRectangle(
                            maxResult.regionParams.x,
                            maxResult.regionParams.y,
                            maxResult.regionParams.width,
                            maxResult.regionParams.height
                    );

                    Texture newTexture = new Texture(pixmapCopy);
                    if (newTexture.getHeight() == 32) {
                        boxesClothes.get(Part.HEAD).setTexture(newTexture);
                    } else {
                        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
                            entry.getValue().setTexture(newTexture);
                        }
                    }

                    for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
                        entry.getValue().setTexture(newTexture);
                    }

                    history.step(newTexture);
                } else if(maxResult.name == Part.HEAD){
                    pixmapCopy.setColor(color);
                    pixmapCopy.fillRectangle(
                            maxResult.regionParams.x,
                            maxResult.regionParams.y,
                            maxResult.regionParams.width,
                            maxResult.regionParams.height
                    );

                    Texture newTexture = new Texture(pixmapCopy);
                    if (newTexture.getHeight() == 32) {
                        boxesClothes.get(Part.HEAD).setTexture(newTexture);
                    } else {
                        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
                            entry.getValue().setTexture(newTexture);
                        }
                    }

                    for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
                        entry.getValue().setTexture(newTexture);
                    }

                    history.step(newTexture);
                }
            }
        } else {
            // No overlay box was hit, so visible body boxes are tested with the same nearest-z
            // rule.
            for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
                if(enabledMap.parts.get(entry.getKey())){
                    BoxTouchResult result = entry.getValue().onTouch(ray);
                    if (result.touched && (maxResult == null || result.intersection.z > maxResult.intersection.z)) {
                        maxResult = result;
                    }
                }
            }

            if (maxResult != null) {
                // On body boxes every mode works for both texture heights. The new texture's
                // height still decides which overlay boxes receive it.
                if(mode == ModelInputController.Mode.PIPET){
                    Color c = new Color();
                    Color.rgba8888ToColor(c, pixmapCopy.getPixel(maxResult.texColumn, maxResult.texRow));

                    EventBus.getDefault().post(new EventPickColor(
                            new AppColor(c.r * 255, c.g * 255, c.b * 255, c.a * 255)
                    ));
                } else if(mode == ModelInputController.Mode.PENCIL || mode == ModelInputController.Mode.ERASER){
                    Color c = new Color();
                    Color.rgba8888ToColor(c, pixmapCopy.getPixel(maxResult.texColumn, maxResult.texRow));

                    // Same skip rule as for overlays: repaint only on colour change or at the
                    // start of a stroke.
                    if (!(c.toIntBits() == color.toIntBits()) || action == ModelInputController.InputAction.TOUCH_DOWN) {
                        pixmapCopy.setColor(color);
                        pixmapCopy.fillRectangle(maxResult.texColumn, maxResult.texRow, 1, 1);

                        Texture newTexture = new Texture(pixmapCopy);
                        if (newTexture.getHeight() == 32) {
                            boxesClothes.get(Part.HEAD).setTexture(newTexture);
                        } else {
                            for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
                                entry.getValue().setTexture(newTexture);
                            }
                        }

                        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
                            entry.getValue().setTexture(newTexture);
                        }

                        if(action == ModelInputController.InputAction.TOUCH_DOWN){
                            history.step(newTexture);
                        } else {
                            history.changeCurrent(newTexture);
                        }
                    }
                } else if(mode == ModelInputController.Mode.FILL){
                    // Fills the hit face's full region rectangle and records a new history step.
                    pixmapCopy.setColor(color);
                    pixmapCopy.fillRectangle(
                            maxResult.regionParams.x,
                            maxResult.regionParams.y,
                            maxResult.regionParams.width,
                            maxResult.regionParams.height
                    );

                    Texture newTexture = new Texture(pixmapCopy);
                    if (newTexture.getHeight() == 32) {
                        boxesClothes.get(Part.HEAD).setTexture(newTexture);
                    } else {
                        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
                            entry.getValue().setTexture(newTexture);
                        }
                    }

                    for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
                        entry.getValue().setTexture(newTexture);
                    }

                    history.step(newTexture);
                }
            }
        }
        // The copy lives on in a new texture only when an edit made one; otherwise it is freed.
        if (history.current() == texture) pixmapCopy.dispose();
    }

    /**
     * Advances the five swing counters, rotates each limb and head by the step just taken, and
     * then spins all twelve boxes about the y axis by 50 × delta.
     */
    public void play(float delta){
        Box armLeft = boxes.get(Part.ARM_LEFT);
        BoxClothes armLeftClothes = boxesClothes.get(Part.ARM_LEFT);

        Box armRight = boxes.get(Part.ARM_RIGHT);
        BoxClothes armRightClothes = boxesClothes.get(Part.ARM_RIGHT);

        Box footLeft = boxes.get(Part.FOOT_LEFT);
        BoxClothes footLeftClothes = boxesClothes.get(Part.FOOT_LEFT);

        Box footRight = boxes.get(Part.FOOT_RIGHT);
        BoxClothes footRightClothes = boxesClothes.get(Part.FOOT_RIGHT);

        Box head = boxes.get(Part.HEAD);
        BoxClothes headClothes = boxesClothes.get(Part.HEAD);

        Box body = boxes.get(Part.BODY);

        float min= valueArmLeft[0], value = valueArmLeft[1], max = valueArmLeft[2], mod = valueArmLeft[3];
        // Limb counters move by 100 × delta per call. With delta = 0.016 that is 1.6 per call, so
        // a counter starting at 0 with direction -1 goes below -40 after 26 calls (-41.6) and then
        // reverses.
        float playSpeed = 100.0f * delta;
        value += mod * playSpeed;
        valueArmLeft[1] = value;
        // The bounds check comes after the step, so a counter can overshoot min or max by up to
        // one step before its direction flips.
        if (min > value || value > max) {
            mod *= -1;
            valueArmLeft[3] = mod;
        }

        min= valueArmRight[0]; value = valueArmRight[1]; max = valueArmRight[2]; mod = valueArmRight[3];
        value += mod * playSpeed;
        valueArmRight[1] = value;
        if (min > value || value > max) {
            mod *= -1;
            valueArmRight[3] = mod;
        }

        min= valueFootLeft[0]; value = valueFootLeft[1]; max = valueFootLeft[2]; mod = valueFootLeft[3];
        value += mod * playSpeed;
        valueFootLeft[1] = value;
        if (min > value || value > max) {
            mod *= -1;
            valueFootLeft[3] = mod;
        }

        min= valueFootRight[0]; value = valueFootRight[1]; max = valueFootRight[2]; mod = valueFootRight[3];
        value += mod * playSpeed;
        valueFootRight[1] = value;
        if (min > value || value > max) {
            mod *= -1;
            valueFootRight[3] = mod;
        }

        min= valueHead[0]; value = valueHead[1]; max = valueHead[2]; mod = valueHead[3];
        // The head counter advances at 0.3 of the limb rate, 30 × delta, against its ±5 range.
        value += mod * (playSpeed * 0.3f);
        valueHead[1] = value;
        if (min > value || value > max) {
            mod *= -1;
            valueHead[3] = mod;
        }

        // Each part is rotated by its direction times the step, so over time the rotation follows
        // the counter swinging back and forth. The overlay box of each part gets the same
        // rotation, so it stays aligned with the body box.
        armLeft.rotateAnim(1f, 0f, 0f, valueArmLeft[3] * playSpeed);
        armRight.rotateAnim(1f, 0f, 0f, valueArmRight[3] * playSpeed);

        armLeftClothes.rotateAnim(1f, 0f, 0f, valueArmLeft[3] * playSpeed);
        armRightClothes.rotateAnim(1f, 0f, 0f, valueArmRight[3] * playSpeed);

        footLeft.rotateAnim(1f, 0f, 0f, valueFootLeft[3] * playSpeed);
        footRight.rotateAnim(1f, 0f, 0f, valueFootRight[3] * playSpeed);

        footLeftClothes.rotateAnim(1f, 0f, 0f, valueFootLeft[3] * playSpeed);
        footRightClothes.rotateAnim(1f, 0f, 0f, valueFootRight[3] * playSpeed);

        // the head turns more slowly than the limbs swing
        playSpeed = 15.000001f * delta;
        head.rotateAnim(0f, 1f, 0f, valueHead[3] * playSpeed);

        headClothes.rotateAnim(0f, 1f, 0f, valueHead[3] * playSpeed);

        // Turntable spin applied on top of the swing, equally to every body and overlay box.
        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().rotate(0f, 1f, 0f, 50.0f * delta);
        }

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            entry.getValue().rotate(0f, 1f, 0f, 50.0f * delta);
        }
    }

    /**
     * Zeroes each counter's current value but keeps its direction, then resets every box.
     */
    public void reset(){
        valueArmLeft[1] = 0f;
        valueArmRight[1] = 0f;
        valueFootLeft[1] = 0f;
        valueFootRight[1] = 0f;
        valueHead[1] = 0f;

        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().reset();
        }

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            entry.getValue().reset();
        }
    }

    /**
     * Applies one rotation to every body and overlay box, so the model turns as a unit.
     */
    public void rotate(float x, float y, float z, float degrees){
        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().rotate(x, y, z, degrees);
        }

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            entry.getValue().rotate(x, y, z, degrees);
        }
    }

    /**
     * Saves the current history texture, the latest edit, to the gallery.
     */
    public void save(){
        Log.d("SaveSkin", "save");
        AppFilesUtils.saveTextureToGallery(mActivity, history.current());
    }

    /**
     * Remaps the right-limb regions for the texture's layout, publishes whether the texture is 32
     * high through the overlay EventEnabledMap, then gives the texture to all body boxes and to
     * either only the head overlay (32 high) or all overlays.
     */
    public void setTexture(Texture texture) {
        // 64x32 skins have no separate right arm and leg regions, so reuse the left ones
        if(texture.getHeight() == 32){
            boxes.get(Part.ARM_RIGHT).setRegionParams(
                    new TextureRegionParams(44, 16, 4, 4), new TextureRegionParams(40, 20, 4, 12), new TextureRegionParams(44, 20, 4, 12), new TextureRegionParams(48, 20, 4, 12), new TextureRegionParams(52, 20, 4, 12), new TextureRegionParams(48, 16, 4, 4)
            );
            boxes.get(Part.FOOT_RIGHT).setRegionParams(
                    new TextureRegionParams(4, 16, 4, 4), new TextureRegionParams(0, 20, 4, 12), new TextureRegionParams(4, 20, 4, 12), new TextureRegionParams(8, 20, 4, 12), new TextureRegionParams(12, 20, 4, 12), new TextureRegionParams(8, 16, 4, 4)
            );
        } else {
            // In the 64x64 layout the right limbs get their own regions back, because an earlier
            // 64x32 skin may have moved them onto the left-limb regions.
            boxes.get(Part.ARM_RIGHT).setRegionParams(
                    new TextureRegionParams(36, 48, 4, 4), new TextureRegionParams(32, 52, 4, 12), new TextureRegionParams(36, 52, 4, 12), new TextureRegionParams(40, 52, 4, 12), new TextureRegionParams(44, 52, 4, 12), new TextureRegionParams(40, 48, 4, 4)
            );
            boxes.get(Part.FOOT_RIGHT).setRegionParams(
                    new TextureRegionParams(20, 48, 4, 4), new TextureRegionParams(16, 52, 4, 12),new TextureRegionParams(20, 52, 4, 12), new TextureRegionParams(24, 52, 4, 12), new TextureRegionParams(28, 52, 4, 12),new TextureRegionParams(24, 48, 4, 4)
            );
        }

        // Flags the overlay map with the layout. It is posted with clothes = true, so this
        // object's own EventEnabledMap handler, when registered, replaces enabledMapClothes with a
        // copy that carries the flag.
        enabledMapClothes.texture32 = (texture.getHeight() == 32);
        EventBus.getDefault().post(new EventEnabledMap(enabledMapClothes, true));

        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().setTexture(texture);
        }

        // A 32-high texture has overlay regions only for the head, so the other overlay boxes keep
        // their previous texture.
        if(texture.getHeight() == 32){
            boxesClothes.get(Part.HEAD).setTexture(texture);
        } else {
            for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
                entry.getValue().setTexture(texture);
            }
        }
    }

    /**
     * Like reset, zeroes the animation counters but keeps their directions, then passes the edit
     * flag to every box.
     */
    public void start(boolean edit){
        valueArmLeft[1] = 0f;
        valueArmRight[1] = 0f;
        valueFootLeft[1] = 0f;
        valueFootRight[1] = 0f;
        valueHead[1] = 0f;

        for (Map.Entry<Part, Box> entry : boxes.entrySet()) {
            entry.getValue().start(edit);
        }

        for (Map.Entry<Part, BoxClothes> entry : boxesClothes.entrySet()) {
            entry.getValue().start(edit);
        }
    }

    /**
     * Undo and redo run on the render thread, and a null from the history leaves the texture as it
     * is. A screen update is posted either way.
     */
    @Subscribe
    public void onEvent(EventUndo eventUndo) {
        Gdx.app.postRunnable(() -> {
            Texture texture = history.undo();
            if(texture != null) setTexture(texture);
            EventBus.getDefault().post(new EventUpdateScreen());
        });
    }

    @Subscribe
    public void onEvent(EventRedo eventRedo) {
        Gdx.app.postRunnable(() -> {
            Texture texture = history.redo();
            if(texture != null) setTexture(texture);
            EventBus.getDefault().post(new EventUpdateScreen());
        });
    }

    @Subscribe
    public void onEvent(EventEnabledMap eventEnabledMap) {
        // The body map is taken with copy(false); the overlay map keeps the incoming texture32
        // flag.
        Gdx.app.postRunnable(() -> {
            if(!eventEnabledMap.clothes){
                enabledMap = eventEnabledMap.enabledMap.copy(false);
            } else {
                enabledMapClothes = eventEnabledMap.enabledMap.copy(eventEnabledMap.enabledMap.texture32);
            }
        });
    }

    @Subscribe
    public void onEvent(EventEnabledOutlines eventEnabledOutlines) {
        // Only the flag changes here; it takes effect on the next onDraw.
        Gdx.app.postRunnable(() -> enabledOutlines = eventEnabledOutlines.enabled);
    }

    @Subscribe
    public void onEvent(EventSave eventSave) {
        // Saves whatever is current when the runnable runs, so edits queued earlier on the render
        // thread are included.
        Gdx.app.postRunnable(() -> {
            Log.d(TAG, "run: EventSave");
            AppFilesUtils.saveTextureToGallery(mActivity, history.current());
        });
    }

    @Subscribe
    public void onEvent(EventSaveToMCPE eventSaveToMCPE) {
        // Calls SkinFileHelper.fixOptionsFile on the static path held by ActivitySkinEditor before
        // exporting the current texture, and passes along the event's runMinecraft flag.
        Gdx.app.postRunnable(() -> {
            Log.d(TAG, "run: EventSaveToMCPE");
            SkinFileHelper.fixOptionsFile(ActivitySkinEditor.minecraftPath);
            AppFilesUtils.saveTextureToMCPE(mActivity, history.current(), eventSaveToMCPE.runMinecraft);
        });
    }

    /**
     * Holds the edit sequence of textures. current() is the texture being edited, and step,
     * changeCurrent, undo and redo move through it.
     */
    private ModelHistory history;

    /**
     * Per-part visibility for body boxes, read by onDraw and onTouch and replaced only by the
     * EventEnabledMap handler.
     */
    private EnabledMap enabledMap;
    private EnabledMap enabledMapClothes;

    /**
     * Loads either the bundled skin or a file at an absolute path. An accepted texture is applied
     * through setTexture and then recorded as a new history step. For every skin kind, including a
     * rejected or unknown one, the animation is reset and a screen update is posted.
     */
    @Subscribe
    public void onEvent(EventNewSkin eventNewSkin) {
        Gdx.app.postRunnable(() -> {
            Log.d(TAG, "run: EventNewSkin");
            Texture texture;
            switch (eventNewSkin.skin){
                case STEVE:
                    texture = new Texture("skin_steve.png");
                    setTexture(texture);
                    history.step(texture);
                    break;
                case CUSTOM:
                    texture = new Texture(Gdx.files.absolute(eventNewSkin.path));
                    // Accepts 64x64, or any width when the height is 32: a 64x32 file passes,
                    // while a 128x128 file is disposed and reported with EventErrorSkin.
                    if((texture.getWidth() == 64 && texture.getHeight() == 64) || texture.getHeight() == 32){
                        setTexture(texture);
                        history.step(texture);
                    } else {
                        texture.dispose();
                        EventBus.getDefault().post(new EventErrorSkin());
                    }
                    break;
                default:
                    break;
            }
            reset();
            EventBus.getDefault().post(new EventUpdateScreen());
        });
    }
}
