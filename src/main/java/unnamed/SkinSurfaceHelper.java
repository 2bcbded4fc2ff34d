/*
 * Sets up the OpenGL ES 2 surface that renders the skin model in a BaseActivity and sizes its
 * container. initGlSurfaceView looks up the views, creates a SkinRenderer, configures the EGL
 * setup and continuous rendering, and stores the view, renderer and progress bar in the activity's
 * fields. It then calls sizeGlSurfaceView. Any exception during setup goes to ErrorReporter
 * instead of propagating, which can leave the activity partly set up.
 */
package unnamed;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.widget.RelativeLayout;

import com.calrovan.project.R;

public class SkinSurfaceHelper {
    public final String logTag = "OpenGLES2Facade";

    public void initGlSurfaceView(BaseActivity gamePage) {
        try {
            gamePage.skinSurfaceView = gamePage.findViewById(R.id.skins);
            gamePage.skinRenderer = new SkinRenderer(gamePage);
            // Arguments are red, green, blue and alpha bits, then depth and stencil bits: 8-bit
            // RGBA, a 16-bit depth buffer, no stencil.
            gamePage.skinSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            gamePage.skinSurfaceView.setEGLContextClientVersion(2);
            gamePage.skinSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
            gamePage.skinSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            gamePage.skinSurfaceView.setZOrderOnTop(false);
            gamePage.skinSurfaceView.setEGLConfigChooser(new SkinEglConfigChooser());
            gamePage.skinSurfaceView.setRenderer(gamePage.skinRenderer, gamePage.getResources().getDisplayMetrics().density);
            // Continuous mode redraws every frame, not only on requestRender.
            gamePage.skinSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            SkinModel skinModel = gamePage.skinRenderer.getModel();
            // The renderer may not have a model yet, so the update flag is set only when one
            // exists.
            if (skinModel != null)
                skinModel.setNeedsUpdate(true);
            gamePage.skinLoadingBar = gamePage.findViewById(R.id.progress);

            sizeGlSurfaceView(gamePage);
            Log.d(logTag, "initGLSurfaceView: glSurfaceView");
        } catch (Exception ex) {
            ErrorReporter.getInstance().recordException(ex);
        }
    }

    /**
     * Sizes the container of the GL view, not the view itself, from the screen size. Height is 52%
     * of the screen height and width is 85% of the screen width, raised to at least the height. On
     * a 1080x2400 screen, height is 1248, width 918 raised to 1248, and the top margin is
     * round(187.2) = 187.
     */
    public void sizeGlSurfaceView(BaseActivity gamePage) {


        double d = (double) ScreenUtils.getScreenHeight(gamePage) * 0.52;
        int height = (int) Math.round(d);

        double d2 = (double) ScreenUtils.getScreenWidth(gamePage) * 0.85;
        int width = (int) Math.round(d2);
        if (height > width) {
            width = height;
        }

        Log.d(logTag, "GLSurfaceView: Full height " + ScreenUtils.getScreenHeight(gamePage));
        Log.d(logTag, "GLSurfaceView: Full width " + ScreenUtils.getScreenWidth(gamePage));
        Log.d(logTag, "GLSurfaceView: height " + height);
        Log.d(logTag, "GLSurfaceView: width " + width);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 14);
//        make top margin 15 percent of height
        d = (double) height * 0.15;
        height = (int) Math.round(d);
        layoutParams.setMargins(0, height, 0, 0);
        RelativeLayout rootLayout = gamePage.findViewById(R.id.lnrr);
        // Replaces the root layout's params, so these values overwrite any size or margin set in
        // XML.
        rootLayout.setLayoutParams(layoutParams);
    }
}
