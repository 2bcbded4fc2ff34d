/*
 * Renders the skin model each frame: it clears to the background colour, then draws the Model
 * through a ModelBatch as seen by Camera, advancing the animation while play is set. The model,
 * camera and ModelInputController stay subscribed to the event bus while the screen is active.
 * They are unregistered on pause and dispose, and registered again on resume. Touches go to the
 * controller, and a touch during playback first posts EventPlay(false).
 */
package com.calrovan.project.editor.libgdx;

import android.app.Activity;
import android.util.Log;

import com.calrovan.project.editor.eventbus.EventNewSkin;
import com.calrovan.project.editor.eventbus.EventPlay;
import com.calrovan.project.editor.model.Model;
import com.calrovan.project.editor.model.ModelInputController;
import com.calrovan.project.editor.settings.Settings;
import com.calrovan.project.editor.ui.activity.ActivitySkinEditor;
import com.calrovan.project.editor.utils.AppColor;
import com.calrovan.project.editor.zlib.utils.Utils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

import de.greenrobot.event.EventBus;

public class ScreenModel extends ScreenBase {

    private ModelInputController modelController;

    private Camera camera;

    private ModelBatch modelBatch;

    private Model model;

    /**
     * Starts from the saved background colour; setBackgroundColor replaces it with a converted
     * libGDX colour.
     */
    public Color color = Settings.getInstance().getBackgroundColor().toLibGDXColor();

    /**
     * While true, render advances the model by the frame time before drawing it.
     */
    public boolean play = false;

    public ScreenModel(Activity activity) {
        Log.d("EventBusTest", "ScreenModel");
        camera = new Camera();
        modelBatch = new ModelBatch();
        model = new Model(activity);
        // The controller is given the model and camera, so both must be built first.
        modelController = new ModelInputController(model, camera);
        Log.d("EventBusTest", "ScreenModel: Register(model)");
        Utils.eventBusRegister(model);
        Utils.eventBusRegister(camera);
        Utils.eventBusRegister(modelController);
        // The non-empty image path held by ActivitySkinEditor is posted as a custom skin only
        // after the three subscribers are registered, so they can receive it.
        if(ActivitySkinEditor.imageUriPath != null && !ActivitySkinEditor.imageUriPath.isEmpty()) {
            EventBus.getDefault().post(new EventNewSkin(EventNewSkin.Skin.CUSTOM, ActivitySkinEditor.imageUriPath));
        }
    }

    @Override
    public void dispose() {
        // Unregistering comes before model.dispose, so no further event reaches a disposed model.
        modelBatch.dispose();
        Utils.eventBusUnregister(model);
        Utils.eventBusUnregister(camera);
        Utils.eventBusUnregister(modelController);
        model.dispose();
    }

    @Override
    public void pause() {
        // Subscribers leave the bus while paused; resume registers the same three again.
        Utils.eventBusUnregister(model);
        Utils.eventBusUnregister(camera);
        Utils.eventBusUnregister(modelController);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
        // Clearing depth as well as colour keeps the previous frame's depth values from hiding new
        // geometry.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        modelBatch.begin(camera.getCamera());
        // The animation step happens inside begin/end, so the frame it draws already shows the
        // update.
        if (play) {
            model.play(Gdx.graphics.getDeltaTime());
        }
        model.onDraw(modelBatch);
        modelBatch.end();
        fps.log();
    }

    @Override
    public void resume() {
        super.resume();
        Utils.eventBusRegister(model);
        Utils.eventBusRegister(camera);
        Utils.eventBusRegister(modelController);
    }

    public void setBackgroundColor(AppColor color) {
        this.color = color.toLibGDXColor();
    }

    public void setPlay(boolean play) {
        this.play = play;
        // The flag drives render, while model.start is told to start or stop with the same value.
        model.start(play);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Any touch during playback posts EventPlay(false) before the touch is passed to the
        // controller.
        if (play) EventBus.getDefault().post(new EventPlay(false));
        modelController.onTouchDown(x, y);
        // Returning false reports the event as not consumed, which libGDX input handling allows
        // other processors to see.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (play) EventBus.getDefault().post(new EventPlay(false));
        modelController.onTouchUp(x, y);
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (play) EventBus.getDefault().post(new EventPlay(false));
        modelController.onTouchMove(x, y);
        return false;
    }
}
