/*
 * Stand-in for libGDX's Android backend (gdx-backend-android), which is not served in a version
 * that fits here. It creates and drives the ApplicationListener with libGDX's served core, the
 * headless backend's mocks and the desktop natives: the listener is created when its View gets a
 * size, touches on the View reach the input processor, posted runnables run on the main looper,
 * and the Activity's pause/resume/destroy reach the listener. GL calls go to a GL20 that does
 * nothing, so textures, meshes and pixmaps work while nothing is drawn (render is never called).
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;

public class AndroidApplication extends Activity implements Application {
    private ApplicationListener listener;
    private View view;
    private boolean created;
    private int logLevel = LOG_INFO;
    private ApplicationLogger logger;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Graphics graphics;
    private Input input;
    private Files files;

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        this.listener = listener;
        view = new View(this) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
            }

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (w == 0 || h == 0) return;
                if (!created) {
                    created = true;
                    AndroidApplication.this.listener.create();
                }
                AndroidApplication.this.listener.resize(w, h);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                InputProcessor processor = input.getInputProcessor();
                if (processor == null) return true;
                int x = (int) event.getX(event.getActionIndex()), y = (int) event.getY(event.getActionIndex());
                int pointer = event.getPointerId(event.getActionIndex());
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        processor.touchDown(x, y, pointer, Input.Buttons.LEFT);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        processor.touchDragged(x, y, pointer);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL:
                        processor.touchUp(x, y, pointer, Input.Buttons.LEFT);
                        break;
                }
                return true;
            }
        };
        graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return view.getWidth();
            }

            @Override
            public int getHeight() {
                return view.getHeight();
            }
        };
        input = new MockInput() {
            private InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }
        };
        // Internal files are the app's assets, as on Android; the other kinds are plain files.
        HeadlessFiles plain = new HeadlessFiles();
        files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[]{Files.class}, (p, m, args) ->
                m.getName().equals("internal") ? asset((String) args[0]) : m.invoke(plain, args));
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.files = files;
        // A GL that does nothing: every call returns 0, false or null; queried limits (such as the
        // number of texture units) are 16.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (p, m, args) -> {
            if (m.getName().equals("glGetIntegerv")) ((java.nio.IntBuffer) args[1]).put(0, 16);
            Class<?> type = m.getReturnType();
            if (type == int.class) return 0;
            if (type == boolean.class) return false;
            if (type == float.class) return 0f;
            return null;
        });
        return view;
    }

    private FileHandle asset(String path) {
        return new FileHandle(path, Files.FileType.Internal) {
            @Override
            public InputStream read() {
                try {
                    return getAssets().open(path);
                } catch (IOException e) {
                    throw new com.badlogic.gdx.utils.GdxRuntimeException("Asset not found: " + path, e);
                }
            }
        };
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (created) listener.resume();
    }

    @Override
    protected void onPause() {
        if (created) listener.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (created) listener.dispose();
        super.onDestroy();
    }

    @Override public ApplicationListener getApplicationListener() { return listener; }
    @Override public Graphics getGraphics() { return graphics; }
    /**
     * In this stub getAudio returns null, unlike libGDX's Android backend, which returns its
     * Android audio implementation.
     */
    @Override public Audio getAudio() { return null; }
    @Override public Input getInput() { return input; }
    @Override public Files getFiles() { return files; }
    /**
     * getNet returns null here, while libGDX's Android backend returns its Android network
     * implementation.
     */
    @Override public Net getNet() { return null; }
    /**
     * Messages go straight to Log, and the logger given to setApplicationLogger is only stored and
     * returned; libGDX's Android backend sends all logging through that logger instead.
     */
    @Override public void log(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }
    @Override public void log(String tag, String message, Throwable e) { if (logLevel >= LOG_INFO) Log.i(tag, message, e); }
    @Override public void error(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }
    @Override public void error(String tag, String message, Throwable e) { if (logLevel >= LOG_ERROR) Log.e(tag, message, e); }
    @Override public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }
    @Override public void debug(String tag, String message, Throwable e) { if (logLevel >= LOG_DEBUG) Log.d(tag, message, e); }
    @Override public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    @Override public int getLogLevel() { return logLevel; }
    @Override public void setApplicationLogger(ApplicationLogger logger) { this.logger = logger; }
    @Override public ApplicationLogger getApplicationLogger() { return logger; }
    @Override public ApplicationType getType() { return ApplicationType.Android; }
    @Override public int getVersion() { return android.os.Build.VERSION.SDK_INT; }
    @Override public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
    /**
     * Always 0 in this stub, whereas libGDX reports the allocated native heap size.
     */
    @Override public long getNativeHeap() { return 0; }
    /**
     * Preferences are null here for any name, unlike libGDX, which returns preferences backed by
     * Android's SharedPreferences.
     */
    @Override public Preferences getPreferences(String name) { return null; }
    /**
     * The clipboard is null in this stub, while libGDX returns an Android clipboard.
     */
    @Override public Clipboard getClipboard() { return null; }
    @Override public void postRunnable(Runnable runnable) { handler.post(runnable); }
    @Override public void exit() { finish(); }
    /**
     * Lifecycle listeners are dropped here; libGDX keeps them and calls their pause, resume and
     * dispose along with the application's.
     */
    @Override public void addLifecycleListener(LifecycleListener listener) { }
    @Override public void removeLifecycleListener(LifecycleListener listener) { }
}
