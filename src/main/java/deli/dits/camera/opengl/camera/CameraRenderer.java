/*
 * A GLSurfaceView that is its own renderer. The camera writes frames into surfaceTexture, and each
 * new frame requests a render. The GL thread then latches the frame into an external texture and
 * draws it with the current BaseFilter. The filter class may be set from the UI thread, while the
 * filter instance is built and swapped only on the GL thread inside onDrawFrame. After release the
 * SurfaceTexture is gone, and CameraController will not start on it.
 */
package deli.dits.camera.opengl.camera;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import deli.dits.camera.opengl.filter.oes.PrimitiveFilter;
import deli.dits.camera.opengl.render.BaseFilter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The view that shows the preview: draws each frame that the camera puts into its SurfaceTexture
 * through the current filter. A released renderer can't be used again.
 */
public class CameraRenderer extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * The SurfaceTexture's texture transform is refreshed every frame and passed to the filter as
     * m.
     */
    private final float[] matrix = new float[16];
    /**
     * It is created without a texture, so it starts detached; onSurfaceCreated attaches it to the
     * GL context's texture.
     */
    private SurfaceTexture surfaceTexture = new SurfaceTexture(false);
    /**
     * The field is volatile because the UI thread writes it and the GL thread reads it.
     */
    private volatile Class<? extends BaseFilter> filterClass = PrimitiveFilter.class;
    /**
     * The filter is only created, drawn and released on the GL thread.
     */
    private BaseFilter filter;
    private int texture;

    /**
     * Adds itself to the view, centred, below its other children.
     */
    public CameraRenderer(Context context, GlCameraView parent) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // A frame is drawn only when requested: on a new camera frame or on a filter change.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        surfaceTexture.setOnFrameAvailableListener(texture -> requestRender());
        // -1 is MATCH_PARENT; index 0 keeps any later children drawn above the preview.
        parent.addView(this, 0, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public Class<? extends BaseFilter> getFilterClass() {
        return filterClass;
    }

    /**
     * The filter is built on the GL thread at the next frame.
     */
    public void setFilterClass(Class<? extends BaseFilter> filterClass) {
        this.filterClass = filterClass;
        requestRender();
    }

    public int getOffsetX() {
        return getLeft();
    }

    public int getOffsetY() {
        return getTop();
    }

    public int getPreviewWidth() {
        return getWidth();
    }

    public int getPreviewHeight() {
        return getHeight();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        texture = textures[0];
        // An external texture filters linearly and clamps by default.
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, texture);
        // Attaching needs a current GL context, which is why it happens here rather than in the
        // constructor.
        surfaceTexture.attachToGLContext(texture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // updateTexImage must run on the thread of the attached context and latches the newest
        // camera frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(matrix);
        // Comparing classes keeps an already built filter when the same class is set again. A
        // different class frees the old program first.
        if (filter == null || filter.getClass() != filterClass) {
            if (filter != null) {
                filter.release();
            }
            try {
                // The filter class needs an accessible no-argument constructor; a failure surfaces
                // as IllegalStateException on the GL thread.
                filter = filterClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        filter.draw(texture, matrix, getWidth(), getHeight());
    }

    /**
     * Frees the filter (on the GL thread) and the SurfaceTexture, and leaves the view.
     */
    public void release() {
        // The queued event frees the filter because GL programs can only be deleted on the GL
        // thread.
        queueEvent(() -> {
            if (filter != null) {
                filter.release();
            }
        });
        ((ViewGroup) getParent()).removeView(this);
        surfaceTexture.release();
        // Setting the field to null makes getSurfaceTexture report the release, so
        // CameraController.start returns false.
        surfaceTexture = null;
    }
}
