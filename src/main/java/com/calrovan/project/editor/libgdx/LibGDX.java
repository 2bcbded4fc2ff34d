/*
 * libGDX Game entry point bound to an Android Activity. create turns on debug logging, initialises
 * Metrics from the activity and shows a ScreenModel. Logging is switched off on pause and restored
 * on resume. dispose releases the current screen and drops the activity reference.
 */
package com.calrovan.project.editor.libgdx;

import android.app.Activity;
import android.util.Log;

import com.calrovan.project.editor.metrics.Metrics;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

public class LibGDX extends Game{

    private Activity activity;

    public LibGDX(Activity activity) {
        Log.d("EventBusTest", "LibGDX");
        this.activity = activity;
    }

    @Override
    public void create() {
        Log.d("EventBusTest", "LibGDX create()");
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        Metrics.createInstanceFromLibGDX(activity);
        setScreen(new ScreenModel(activity));
    }

    @Override
    public void dispose() {
        super.dispose();
        // libGDX's Game.dispose only hides the screen, so the screen is disposed here explicitly.
        if (getScreen() != null) getScreen().dispose();
        activity = null;
    }

    @Override
    public void pause() {
        super.pause();
        Gdx.app.setLogLevel(Application.LOG_NONE);
    }

    @Override
    public void resume() {
        super.resume();
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
    }
}
