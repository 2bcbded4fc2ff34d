/*
 * Turns touch down, move and up positions into either model rotation or drawing calls, depending
 * on the mode last received through EventSetInputMode. In rotation mode, drag deltas become a
 * rotation about the X or Y axis. In the drawing modes, a pick ray from the camera goes to
 * Model.onTouch together with the touch phase and the color chosen at touch-down. Fill mode skips
 * down and move and acts only on touch-up.
 */
package com.calrovan.project.editor.model;

import com.calrovan.project.editor.eventbus.EventResetCamera;
import com.calrovan.project.editor.eventbus.EventSetInputMode;
import com.calrovan.project.editor.libgdx.Camera;
import com.calrovan.project.editor.metrics.Metrics;
import com.calrovan.project.editor.settings.Settings;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.collision.Ray;

import de.greenrobot.event.Subscribe;

public class ModelInputController {

    private Model model;
    private Metrics metrics;
    private Color color;
    private Camera camera;
    private float prevX, prevY;
    private Mode mode;

    public ModelInputController(Model model, Camera camera) {
        this.model = model;
        this.camera = camera;
        this.metrics = Metrics.getInstance();
        // Calling the handler directly means mode is already ROTATION before any touch arrives.
        onEvent(new EventSetInputMode(ModelInputController.Mode.ROTATION));
    }

    @Subscribe
    public void onEvent(EventResetCamera eventResetCamera) {
        model.reset();
    }

    public void onTouchDown(float x, float y) {
        prevX = x;
        prevY = y;
        RotationAxis rAxis = RotationAxis.NULL;
        // The color is chosen once per gesture and reused by move and up. The eraser paints white;
        // every other mode uses the drawing color saved in Settings.
        color = mode == Mode.ERASER ? Color.WHITE : Settings.getInstance().getColor().toLibGDXColor();
        // Rotation and fill only record the start point at touch-down.
        if (mode == Mode.ROTATION || mode == Mode.FILL) {
            return;
        }
        Ray ray = camera.getCamera().getPickRay(x, y);
        model.onTouch(ray, mode, color, InputAction.TOUCH_DOWN);
    }

    public void onTouchMove(float x, float y) {
        if (mode == Mode.ROTATION) {
            float dx = x - prevX, dy = y - prevY;
            // Vertical drag (dy) turns the model about the X axis and horizontal drag (dx) about
            // the Y axis. Each move applies only the larger of the two, so a drag with dx 10 and
            // dy 3 rotates about Y alone.
            float rotationX = metrics.dPixToRotation(dy),
                    rotationY = metrics.dPixToRotation(dx);
            if (Math.abs(rotationX) > Math.abs(rotationY)) {
                model.rotate(1, 0, 0, rotationX);
            } else {
                model.rotate(0, 1, 0, rotationY);
            }
            // The previous point advances only in rotation mode, because the drawing modes pass
            // absolute positions rather than deltas.
            prevX = x;
            prevY = y;
        } else if (mode != Mode.FILL) {
            Ray ray = camera.getCamera().getPickRay(x, y);
            model.onTouch(ray, mode, color, InputAction.TOUCH_MOVE);
        }
    }

    public void onTouchUp(float x, float y) {
        if (mode != Mode.ROTATION) {
            Ray ray = camera.getCamera().getPickRay(x, y);
            model.onTouch(ray, mode, color, InputAction.TOUCH_UP);
        }
    }

    @Subscribe
    public void onEvent(EventSetInputMode eventSetInputMode) {
        this.mode = eventSetInputMode.mode;
    }

    public enum Mode {
        ROTATION,
        PENCIL,
        FILL,
        PIPET,
        ERASER,
    }

    public enum InputAction {
        TOUCH_DOWN,
        TOUCH_MOVE,
        TOUCH_UP,
    }

    public enum RotationAxis {
        NULL,
        X,
        Y,
        Z
    }
}
