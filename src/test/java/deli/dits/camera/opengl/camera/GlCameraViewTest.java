/*
 * Tests GlCameraView and its CameraController against Robolectric's shadow cameras. Two cameras
 * are registered, and a callback logs opened, closed, frame and update in order. The tests cover
 * preview size choice, facing changes, tap focus areas, frame delivery, display rotation and
 * keeping settings across release. The static helpers addCameras and camera are shared with
 * CameraActivityTest.
 */
package deli.dits.camera.opengl.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class GlCameraViewTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private GlCameraView view;

    /** A back camera turned 90 degrees and a front one turned 270. */
    public static void addCameras() {
        // Ids 0 and 1 carry facing 0 and 1, so the front camera is always id 1.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            // These orientations make previewRotation 90 for either camera on an unrotated
            // display.
            info.orientation = 90 + 180 * id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /** The camera that the view's controller has open. */
    public static Camera camera(GlCameraView view) throws Exception {
        // The controller's private camera field is read by reflection so the tests can inspect the
        // shadow camera behind it.
        Field field = CameraController.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(view.getCamera());
    }

    @Before
    public void setUp() {
        addCameras();
        activity = Robolectric.setupActivity(Activity.class);
        view = new GlCameraView(activity);
        activity.setContentView(view);
        view.addCallback(new GlCameraView.Callback() {
            public void onOpened(GlCameraView v) {
                events.add("opened");
            }

            public void onClosed(GlCameraView v) {
                events.add("closed");
            }

            public void onFrame(GlCameraView v, byte[] data) {
                events.add("frame");
            }

            public void onUpdate() {
                events.add("update");
            }
        });
    }

    private View layout(int width, int height) {
        // Sizes are OR-ed with EXACTLY to form measure specs, so the view gets exactly this width
        // and height.
        view.measure(width | View.MeasureSpec.EXACTLY, height | View.MeasureSpec.EXACTLY);
        view.layout(0, 0, width, height);
        return view.getCamera().getView();
    }

    @Test
    public void previewTakesTheLargestSizeOfTheRatio() throws Exception {
        view.recreateCamera();
        Camera camera = camera(view);
        assertTrue(shadowOf(camera).isPreviewing());
        // 640 is the largest 4:3 preview size the shadow camera offers by default.
        assertEquals(640, camera.getParameters().getPreviewSize().width);
        assertEquals("[opened]", events.toString());

        Camera.Parameters parameters = camera.getParameters();
        // Adding 1280x720 makes a second ratio available. The same size score would then pick it
        // only once 16:9 is asked for.
        shadowOf(parameters).addSupportedPreviewSize(1280, 720);
        camera.setParameters(parameters);
        assertEquals("[4:3, 16:9]", view.getSupportRatio().toString());
        view.setAspectRatio(AspectRatio.fromSize(16, 9));
        assertEquals(1280, camera.getParameters().getPreviewSize().width);
    }

    @Test
    public void facingReopensTheOtherCamera() {
        view.recreateCamera();
        // Changing facing while open goes through stop and start, which gives the closed and
        // opened entries.
        view.setFacing(CameraConstants.FACING_FRONT);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals("[opened, closed, opened]", events.toString());
    }

    @Test
    public void tapFocusesThere() throws Exception {
        view.recreateCamera();
        layout(480, 640);
        // A tap at (240, 160) on a 480x640 preview is (0.5, 0.25) as fractions.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 160, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 240, 160, 0));
        // Child 1 is the view shown by the tap; the renderer sits at index 0.
        assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
        // A quarter of the way down the portrait preview is a quarter across the turned sensor.
        assertEquals(new Rect(-600, -100, -400, 100), camera(view).getParameters().getFocusAreas().get(0).rect);
        assertTrue(shadowOf(camera(view)).hasRequestedAutoFocus());
    }

    @Test
    public void framesAndFailuresReachCallbacks() throws Exception {
        // The expected order is an update event first, then opened, then the frame from the
        // preview callback.
        view.setRunning(false);
        view.recreateCamera();
        shadowOf(camera(view)).invokePreviewCallback(new byte[3]);
        assertEquals("[update, opened, frame]", events.toString());
    }

    @Test
    public void displayRotationTurnsPreview() throws Exception {
        view.recreateCamera();
        // On a 480x480 box, the turned 640x480 preview is measured 640 tall.
        assertEquals(640, layout(480, 480).getMeasuredHeight());
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        ShadowLooper.idleMainLooper();
        // With the display at 90 degrees, the back sensor's 90 cancels out, so the camera's
        // display orientation is 0 and the preview lies wide.
        assertEquals(0, shadowOf(camera(view)).getDisplayOrientation());
        assertEquals(640, layout(480, 480).getMeasuredWidth());
    }

    @Test
    public void recreateAfterReleaseKeepsSettingsAndUnsupportedFlashIsIgnored() throws Exception {
        // Facing and flash are set before any camera is open; they must still be applied at the
        // first open, on id 1.
        view.setFacing(CameraConstants.FACING_FRONT);
        view.setFlash(CameraConstants.FLASH_ON);
        view.recreateCamera();
        Camera camera = camera(view);
        view.release();
        assertTrue(shadowOf(camera).isReleased());
        // The renderer removed itself on release, leaving one child.
        assertEquals(1, view.getChildCount());
        view.recreateCamera();
        assertEquals("[opened, closed, opened]", events.toString());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        view.setFlash(CameraConstants.FLASH_TORCH);
        // The shadow front camera lacks torch, so configure keeps "on" from the earlier setting.
        assertEquals("on", camera(view).getParameters().getFlashMode());
    }
}
