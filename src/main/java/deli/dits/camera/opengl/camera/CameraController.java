/*
 * Keeps one android.hardware.Camera for the preview. start finds a camera of the wanted facing,
 * points its preview at the renderer's SurfaceTexture and configures it; stop releases it.
 * Settings live in fields, so they survive stop and start. Setters push them to an open camera
 * either through update or through a full preview restart. The Callback reports opening, closing
 * and every preview frame.
 */
package deli.dits.camera.opengl.camera;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Runs an android.hardware.Camera for a {@link GlCameraView}: opens it, sets it up and shows its
 * preview through the renderer. Settings made while no camera is open apply when one opens.
 */
@SuppressWarnings("deprecation")
public class CameraController {

    /**
     * onCameraOpened comes only after start succeeds; onCameraClosed comes only from stop when a
     * camera was open.
     */
    public interface Callback {
        void onCameraOpened();

        void onCameraClosed();

        void onPreviewFrame(byte[] data);
    }

    /** By {@link CameraConstants}' flash values. */
    private static final String[] FLASH_MODES = {"off", "on", "torch", "auto", "red-eye"};

    private final Callback callback;
    private final CameraRenderer renderer;
    /**
     * It is reused by the lookup in start. After a successful start it holds the open camera's
     * facing and sensor orientation, which previewRotation and focusAt read.
     */
    private final Camera.CameraInfo info = new Camera.CameraInfo();
    private Camera camera;
    private AspectRatio aspectRatio = CameraConstants.DEFAULT_ASPECT_RATIO;
    private int facing;
    private int flash;
    private boolean autoFocus;
    private int touchMode;
    /**
     * The display rotation in degrees; only previewRotation reads it.
     */
    private int displayOrientation;

    public CameraController(Callback callback, CameraRenderer renderer) {
        this.callback = callback;
        this.renderer = renderer;
    }

    public CameraRenderer getView() {
        return renderer;
    }

    /**
     * Opens the camera of the set facing and starts its preview; false when none can be opened
     * and set up, or the renderer was released.
     */
    public boolean start() {
        // The loop counts down from the last id, so the highest id with the wanted facing wins.
        // When none matches, id ends at -1.
        int id = Camera.getNumberOfCameras();
        while (--id >= 0) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                break;
            }
        }
        // A released renderer returns no SurfaceTexture, so no camera opens after release.
        if (id < 0 || renderer.getSurfaceTexture() == null) {
            return false;
        }
        try {
            camera = Camera.open(id);
            camera.setPreviewTexture(renderer.getSurfaceTexture());
            camera.setPreviewCallback((data, camera) -> callback.onPreviewFrame(data));
            startPreview(true);
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            return false;
        }
        callback.onCameraOpened();
        return true;
    }

    /**
     * stop does nothing when no camera is open, so onCameraClosed fires once per open camera.
     */
    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            callback.onCameraClosed();
        }
    }

    /**
     * (Re)starts the preview, applying the settings first when reset.
     *
     * @throws IllegalStateException when no camera is open.
     */
    public void startPreview(boolean reset) {
        if (camera == null) {
            throw new IllegalStateException("No camera is open");
        }
        // A preview size can change only while the preview is stopped, so a reset stops it before
        // configure.
        if (reset) {
            camera.stopPreview();
            configure();
        }
        camera.startPreview();
    }

    /**
     * Applies preview size, focus, flash and display orientation. When no preview size has the
     * aspect ratio, the largest size's ratio is taken instead.
     */
    private void configure() {
        // The loop keeps the highest-scoring supported size, so sizes of the current ratio come
        // first and the largest wins among them.
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = null;
        for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
            if (size == null || score(s) > score(size)) {
                size = s;
            }
        }
        // Only a matching size scores at least 2^32. Below that none matched, and the ratio falls
        // back to the chosen size's own; for example, 1920x1080 alone turns 4:3 into 16:9.
        if (score(size) < 1L << 32) {
            aspectRatio = AspectRatio.fromSize(size.width, size.height);
        }
        parameters.setPreviewSize(size.width, size.height);
        List<String> modes = parameters.getSupportedFocusModes();
        // Continuous-picture focus is used when autoFocus is on and the camera lists it. Otherwise
        // the mode is auto, and it is set only if listed.
        String focus = autoFocus && modes.contains("continuous-picture") ? "continuous-picture" : "auto";
        if (modes.contains(focus)) {
            parameters.setFocusMode(focus);
        }
        modes = parameters.getSupportedFlashModes();
        // A null list means the camera has no flash. An unsupported mode leaves the previous one
        // in place. flash must be 0 to 4 to index FLASH_MODES.
        if (modes != null && modes.contains(FLASH_MODES[flash])) {
            parameters.setFlashMode(FLASH_MODES[flash]);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(previewRotation());
    }

    /** Sizes of the aspect ratio first, then larger ones. */
    private long score(Camera.Size size) {
        // With a 4:3 ratio, 640x480 scores 2^32 + 307200 and beats 1280x720, which scores 921600.
        return (aspectRatio.matches(new Size(size.width, size.height)) ? 1L << 32 : 0) + size.width * size.height;
    }

    /** How far the camera's image turns clockwise to stand upright on the display. */
    private int previewRotation() {
        // A front camera at 270 on a display at 0 gives 90. A back camera at 90 on a display at 90
        // gives 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + displayOrientation) % 360) % 360;
        }
        return (info.orientation - displayOrientation + 360) % 360;
    }

    /**
     * update applies settings to an open camera without stopping the preview. While the camera is
     * closed they wait for the next start.
     */
    private void update() {
        if (camera != null) {
            configure();
        }
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The reset restart is needed so that the preview size of the new ratio is chosen and
        // applied.
        if (camera != null) {
            startPreview(true);
        }
    }

    /** The ratios of the open camera's preview sizes; none while it is closed. */
    public Set<AspectRatio> getSupportedAspectRatios() {
        // The TreeSet orders entries by AspectRatio's compareTo and merges sizes that reduce to
        // one ratio, so 640x480 and 1280x960 give a single 4:3.
        Set<AspectRatio> ratios = new TreeSet<>();
        if (camera != null) {
            for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
                ratios.add(AspectRatio.fromSize(size.width, size.height));
            }
        }
        return ratios;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        // An unchanged facing does nothing. A change while a camera is open closes it and opens
        // the other one, so the callbacks see closed, then opened.
        if (this.facing != facing) {
            this.facing = facing;
            if (camera != null) {
                stop();
                start();
            }
        }
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
        update();
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }

    /** Focuses continuously where the camera can; otherwise only on a tap. */
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        update();
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        update();
    }

    /**
     * Focuses on a point given as fractions of the preview's width and height; touch mode 3
     * meters there too.
     */
    public void focusAt(float x, float y) {
        if (camera == null) {
            return;
        }
        // Back to the sensor's orientation, then unmirrored; camera areas run from -1000 to 1000.
        for (int turn = previewRotation(); turn > 0; turn -= 90) {
            float t = x;
            x = y;
            y = 1 - t;
        }
        // A front camera's preview is mirrored, so x is flipped back.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            x = 1 - x;
        }
        // Fractions from 0 to 1 map to -1000 to 1000, so (0.25, 0.5) gives (-500, 0) and the
        // square runs from -600,-100 to -400,100. The square is 200 units wide, clamped at the
        // edges, with weight 1000.
        int cx = Math.round(x * 2000 - 1000);
        int cy = Math.round(y * 2000 - 1000);
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(new Rect(Math.max(cx - 100, -1000),
                Math.max(cy - 100, -1000), Math.min(cx + 100, 1000), Math.min(cy + 100, 1000)), 1000));
        Camera.Parameters parameters = camera.getParameters();
        // Focus areas and metering areas are each set only when the camera accepts at least one
        // area of that kind.
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(areas);
        }
        if (touchMode == 3 && parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        camera.setParameters(parameters);
        // When continuous focus is on, the one-off focus is cancelled as soon as it finishes.
        camera.autoFocus((success, camera) -> {
            if (autoFocus) {
                camera.cancelAutoFocus();
            }
        });
    }
}
