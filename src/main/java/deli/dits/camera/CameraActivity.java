/*
 * Shows the camera preview full screen through one chosen filter. onCreate builds the GlCameraView
 * once and makes it the whole content. onResume opens the camera again and picks the filter, and
 * onPause releases it. The camera is therefore held only while the screen is in front.
 */
package deli.dits.camera;

import android.app.Activity;
import android.os.Bundle;

import deli.dits.camera.opengl.FilterRegistry;
import deli.dits.camera.opengl.camera.GlCameraView;

/**
 * The example screen: the camera preview through the filter whose index in {@link FilterRegistry}
 * the intent extra "filter" gives.
 */
public class CameraActivity extends Activity {

    private GlCameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraView = new GlCameraView(this);
        setContentView(cameraView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened again on every resume because onPause released it.
        cameraView.recreateCamera();
        // The extra defaults to 0, the first entry in the registry; a value outside the list makes
        // List.get throw.
        int filter = getIntent().getIntExtra("filter", 0);
        cameraView.setFilter(new FilterRegistry().getFilters().get(filter).getFilterClass());
    }

    @Override
    protected void onPause() {
        // The camera is released before the superclass pause runs, so the device is free as soon
        // as the screen leaves the front.
        cameraView.release();
        super.onPause();
    }
}
