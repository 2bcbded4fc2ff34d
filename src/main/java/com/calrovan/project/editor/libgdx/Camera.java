/*
 * Wraps a libGDX perspective camera placed on the z axis and looking at the origin, with its
 * starting distance restored from Settings. Zoom events from the bus move it in steps of 5. Each
 * accepted distance is saved back to Settings, so a new Camera starts where the last one stopped.
 */
package com.calrovan.project.editor.libgdx;

import com.calrovan.project.editor.eventbus.EventZoom;
import com.calrovan.project.editor.settings.Settings;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;

import de.greenrobot.event.Subscribe;

public class Camera {

    private PerspectiveCamera camera;

    public static final int CAMERA_POSITION_START = 46;

    public static final int CAMERA_POSITION_MIN = 16;

    public static final int CAMERA_POSITION_MAX = 101;

    public static final int CAMERA_POSITION_STEP = 5;

    public float position;

    public Camera()
    {
        position = Settings.getInstance().getCameraPosition();
        // Uses a 67-degree field of view and a viewport sized to the screen as it is at
        // construction.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(0f, 0f, position);
        camera.lookAt(0,0,0);
        camera.near = 1f;
        camera.far = 300f;
        camera.update();
    }

    public PerspectiveCamera getCamera()
    {
        return camera;
    }

    @Subscribe
    public void onEvent(EventZoom event) {
        float target = position + (event.dirrection.getMultiplier() * CAMERA_POSITION_STEP);
        // The inclusive bounds reject a step rather than clamp it: from 16, POSITIVE targets 11
        // and nothing changes; from 96, NEGATIVE reaches 101.
        if(target >= CAMERA_POSITION_MIN && target <= CAMERA_POSITION_MAX) {
            position = target;
            camera.position.set(0f, 0f, position);
            camera.update();
            // Persisting happens only for accepted steps, so Settings never receives a rejected
            // target.
            Settings.getInstance().saveCameraPosition(position);
        }
    }
}
