/*
 * Stand-in for the skin preview's GL view (no GL here): keeps the renderer it is given, starts
 * no render thread and draws nothing.
 */
package com.calrovan.project.apps.skins.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class SkinGLSurfaceView extends GLSurfaceView {
    public Renderer renderer;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(Renderer renderer, float density) {
        this.renderer = renderer;
    }

    @Override
    public void setRenderMode(int renderMode) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
