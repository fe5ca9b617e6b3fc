/*
 * Listens to the DisplayManager and turns the default display's rotation into degrees. It calls
 * onDisplayOrientationChanged only when the value differs from the last one reported. enable must
 * come before any reports and disable stops them; between the two, getDisplayOrientation holds the
 * latest value.
 */
package deli.dits.camera.opengl.camera;

import android.content.Context;
import android.hardware.display.DisplayManager;

/**
 * Follows the rotation of the default display, in degrees.
 */
public abstract class OrientationDetector implements DisplayManager.DisplayListener {

    private final DisplayManager displays;
    private int displayOrientation;

    public OrientationDetector(Context context) {
        displays = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    /**
     * Starts following the display and reports its orientation at once.
     */
    public void enable() {
        // A null handler delivers display events on the calling thread's looper.
        displays.registerDisplayListener(this, null);
        // -1 matches no rotation, so the following call always reports the current one.
        displayOrientation = -1;
        onDisplayChanged(0);
    }

    public void disable() {
        displays.unregisterDisplayListener(this);
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public abstract void onDisplayOrientationChanged(int displayOrientation);

    @Override
    public void onDisplayChanged(int displayId) {
        // Surface.ROTATION_0 ... ROTATION_270 are 0 ... 3.
        int degrees = displays.getDisplay(0).getRotation() * 90;
        // Display 0 is always the one read, whatever displayId changed; repeats of the same
        // rotation are dropped.
        if (degrees != displayOrientation) {
            displayOrientation = degrees;
            onDisplayOrientationChanged(degrees);
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }
}
