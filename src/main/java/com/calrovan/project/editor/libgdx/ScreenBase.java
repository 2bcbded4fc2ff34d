package com.calrovan.project.editor.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.FPSLogger;

/**
 * A libGDX screen that is also the input processor: touches on the game view reach the screen's
 * touch methods.
 */
public abstract class ScreenBase extends InputAdapter implements Screen {

    protected final FPSLogger fps = new FPSLogger();

    public ScreenBase() {
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
