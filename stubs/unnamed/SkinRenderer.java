/*
 * Stand-in for the skin preview's OpenGL ES renderer (no GL here): keeps the skin bitmap it is
 * given and draws nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SkinRenderer implements GLSurfaceView.Renderer {
    private final SkinModel model = new SkinModel();
    public Bitmap bitmap;

    public SkinRenderer(BaseActivity activity) {
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        model.setNeedsUpdate(true);
    }

    public SkinModel getModel() {
        return model;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
