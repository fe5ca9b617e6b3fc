/*
 * Facing values equal Camera.CameraInfo's facing, so CameraController compares them directly.
 * Flash values index its FLASH_MODES array, so they must stay 0 to 4 in this order.
 */
package deli.dits.camera.opengl.camera;

/**
 * The default aspect ratio, and the facing (as Camera.CameraInfo's) and flash values that
 * {@link CameraController} takes.
 */
public interface CameraConstants {

    AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.fromSize(4, 3);

    int FACING_BACK = 0;
    int FACING_FRONT = 1;

    int FLASH_OFF = 0;
    int FLASH_ON = 1;
    int FLASH_TORCH = 2;
    int FLASH_AUTO = 3;
    int FLASH_RED_EYE = 4;
}
