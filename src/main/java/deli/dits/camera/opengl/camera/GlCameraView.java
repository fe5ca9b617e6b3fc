package deli.dits.camera.opengl.camera;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import deli.dits.camera.opengl.filter.oes.PrimitiveFilter;
import deli.dits.camera.opengl.render.BaseFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A View that displays a preview from a camera device.
 *
 */
public class GlCameraView extends GestureFrameLayout {

    private CameraController camera;
    private CameraRenderer renderer;
    private final CallbackDispatcher callbacks;
    private final OrientationDetector orientationListener;
    /* 点击屏幕的方式，默认为 2 */
    private int touchMode = 2;
    /* 获取焦点或测光的控件 */
    private FocusView focusView;

    public GlCameraView(Context context) {
        this(context, null);
    }

    public GlCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In the layout editor, no renderer, camera or focus view is built. Only onMeasure checks for
     * this.
     */
    public GlCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            callbacks = null;
            orientationListener = null;
        } else {
            // The renderer must exist before CameraController, which takes it. createRenderer also
            // stores it in the field.
            renderer = createRenderer(context);
            callbacks = new CallbackDispatcher();
            camera = new CameraController(callbacks, renderer);
            // These calls delegate to camera, so they must run after it is assigned.
            setAspectRatio(CameraConstants.DEFAULT_ASPECT_RATIO);
            setAutoFocus(true);
            camera.setTouchMode(touchMode);
            orientationListener = new OrientationDetector(context) {
                @Override
                public void onDisplayOrientationChanged(int displayOrientation) {
                    // Reads the field at call time, so it reaches the controller that
                    // recreateCamera may have swapped in.
                    GlCameraView.this.camera.setDisplayOrientation(displayOrientation);
                }
            };
            // Added as a child so onTap can draw it at the touch point.
            focusView = new FocusView(getContext());
            addView(focusView);
        }
    }

    /**
     * Adds a callback for camera events.
     */
    public void addCallback(Callback callback) {
        callbacks.addCallback(callback);
    }

    @Override
    protected void onScale(float factor, boolean finished) {

    }

    /**
     * Returns the camera controller.
     */
    public CameraController getCamera() {
        return camera;
    }

    /**
     * Starts camera preview. Callbacks get {@link Callback#onUpdate()} if it fails.
     */
    public void setRunning(boolean reset) {
        // Any exception from starting the preview is swallowed. Callbacks get onUpdate instead,
        // and nothing is reported if none were added.
        try {
            camera.startPreview(reset);
        } catch (Exception e) {
            if (callbacks != null) {
                callbacks.notifyUpdate();
            }
        }
    }

    /**
     * Sets aspect ratio constant.
     * @param aspectRatio Ratio to set.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        camera.setAspectRatio(aspectRatio);
        callbacks.layoutDirty = true;
        requestLayout();
    }

    /**
     * Opens preview renderer.
     *
     * @param context Context to create renderer from.
     * @return New renderer.
     */
    private CameraRenderer createRenderer(Context context) {
        renderer = new CameraRenderer(context, this);
        return renderer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            AspectRatio ratio = getAspectRatio();
            // At display orientations 0 and 180 the ratio is flipped, so 4:3 measures as 3:4.
            if (orientationListener.getDisplayOrientation() % 180 == 0) {
                ratio = ratio.inverse();
            }
            assert ratio != null;
            // The child keeps the ratio and covers the whole view, overflowing one side. For
            // example, w=1080, h=1920 and ratio 3:4 give 1920 < 1440 as false, so the child
            // becomes 1440x1920. The integer division truncates.
            if (h < w * ratio.getHeight() / ratio.getWidth()) {
                camera.getView().measure(
                        MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(w * ratio.getHeight() / ratio.getWidth(), MeasureSpec.EXACTLY));
            } else {
                camera.getView().measure(
                        MeasureSpec.makeMeasureSpec(h * ratio.getWidth() / ratio.getHeight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * Sets facing of this view.
     *
     * @param facing Facing.
     */
    public void setFacing(int facing) {
        camera.setFacing(facing);
    }

    /**
     * Returns facing.
     * @return Facing.
     */
    public int getFacing() {
        return camera.getFacing();
    }

    /**
     * Returns aspect ratio of this view.
     * @return Aspect raio.
     */
    public AspectRatio getAspectRatio() {
        return camera.getAspectRatio();
    }

    /**
     * Returns list of supported ratios.
     *
     * @return All supported ratios.
     */
    public List<AspectRatio> getSupportRatio() {
        // Copies into a new list so callers can change it without touching the controller's set.
        return new ArrayList<>(camera.getSupportedAspectRatios());
    }

    /**
     * Enables auto focus mode.
     *
     * @param enabled Enabled state of auto focus mode.
     */
    public void setAutoFocus(boolean enabled) {
        camera.setAutoFocus(enabled);
    }

    /**
     * Sets preffered flash mode.
     * @param flash Flash mode.
     */
    public void setFlash(int flash) {
        camera.setFlash(flash);
    }

    /**
     * Returns the class of the current filter.
     * @return Filter class.
     */
    public Class<? extends BaseFilter> getFilterClazz() {
        return renderer.getFilterClass();
    }


    /**
     * Sets filter for this view.
     * @param filterClazz Filter class.
     */
    public void setFilter(Class<? extends BaseFilter> filterClazz) {
        renderer.setFilterClass(filterClazz);
    }

    /**
     * Check if current selected filter is not {@link PrimitiveFilter}.
     * @return True if a filter other than {@link PrimitiveFilter} is set. False if not.
     */
    public boolean isFilterApplied() {
        // False while the renderer uses PrimitiveFilter, the "none" entry of FilterRegistry.
        return !PrimitiveFilter.class.getName().equals(renderer.getFilterClass().getName());
    }

    /**
     * A set of callbacks for camera events.
     */
    public static abstract class Callback {

        /**
         * Called when camera is opened.
         *
         * @param cameraView The associated {@link GlCameraView}.
         */
        public void onOpened(GlCameraView cameraView) {
        }

        /**
         * Called when camera is closed.
         *
         * @param cameraView The associated {@link GlCameraView}.
         */
        public void onClosed(GlCameraView cameraView) {
        }

        /**
         * Called when a frame is captured.
         *
         * @param cameraView The associated {@link GlCameraView}.
         * @param data The captured frame data.
         */
        public void onFrame(GlCameraView cameraView, byte[] data) {
        }

        /**
         * Called when {@link #setRunning(boolean)} fails to start the camera.
         */
        public void onUpdate() {
        }
    }

    @Override
    protected void onTap(float x, float y) {
        // Only touch modes 2 and 3 focus. The default is 2.
        if (touchMode == 2 || touchMode == 3) {
            focusView.showAt(x,  y);
            // Shifts the tap into preview coordinates, then scales it to fractions of the preview
            // size. For example, x=600 with offset 60 and a preview width of 1080 gives 0.5.
            float normalX = x - renderer.getOffsetX();
            float normalY = y - renderer.getOffsetY();
            camera.focusAt(normalX / renderer.getPreviewWidth(), normalY / renderer.getPreviewHeight());
        }
    }

    @Override
    protected void onRelease() {

    }

    /**
     * Recreate Camera
     */
    public void recreateCamera() {
        // If the first start fails, the state is saved and restored onto a new controller and
        // renderer before a second try. The result of the second start is ignored.
        if (!camera.start()) {
            Parcelable status = onSaveInstanceState();
            camera =  new CameraController(callbacks, createRenderer(getContext()));
            onRestoreInstanceState(status);
            camera.setDisplayOrientation(orientationListener.getDisplayOrientation());
            camera.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Carries facing, aspect ratio, auto focus and flash, as recreateCamera needs.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("facing", getFacing());
        state.putParcelable("ratio", getAspectRatio());
        state.putBoolean("autoFocus", camera.getAutoFocus());
        state.putInt("flash", camera.getFlash());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        setFacing(bundle.getInt("facing"));
        setAspectRatio(bundle.getParcelable("ratio"));
        setAutoFocus(bundle.getBoolean("autoFocus"));
        setFlash(bundle.getInt("flash"));
    }

    /**
     * Release resources
     */
    public void release() {
        // The null checks cover the layout editor, where neither is created.
        if (camera != null) {
            camera.stop();
        }
        if (renderer != null) {
            renderer.release();
        }
    }

    /**
     * Forwards controller events to every added Callback in insertion order. A callback added
     * twice is called twice.
     */
    private class CallbackDispatcher implements CameraController.Callback {

        private final ArrayList<Callback> callbacks = new ArrayList<>();
        private boolean layoutDirty;

        public void addCallback(Callback callback) {
            this.callbacks.add(callback);
        }

        @Override
        public void onCameraOpened() {
            if (layoutDirty) {
                layoutDirty = false;
                requestLayout();
            }
            for (Callback callback : callbacks) {
                callback.onOpened(GlCameraView.this);
            }
        }

        @Override
        public void onCameraClosed() {
            for (Callback callback : callbacks) {
                callback.onClosed(GlCameraView.this);
            }
        }

        @Override
        public void onPreviewFrame(byte[] data) {
            for (Callback callback : callbacks) {
                callback.onFrame(GlCameraView.this, data);
            }
        }

        /**
         * Not part of CameraController.Callback. Only setRunning calls it, when starting the
         * preview fails.
         */
        public void notifyUpdate() {
            for (Callback callback : callbacks) {
                callback.onUpdate();
            }
        }
    }
}
