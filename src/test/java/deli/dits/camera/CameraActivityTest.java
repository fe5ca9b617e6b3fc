/*
 * Runs CameraActivity under Robolectric with two cameras registered and filter extra 3. It checks
 * that the preview runs through BinaryFilter and that pausing releases the camera. It then drives
 * the renderer's GL callbacks directly on the test thread to confirm that every registry entry
 * builds its own filter class.
 */
package deli.dits.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;

import deli.dits.camera.bean.FilterInfo;
import deli.dits.camera.opengl.FilterRegistry;
import deli.dits.camera.opengl.camera.CameraRenderer;
import deli.dits.camera.opengl.camera.GlCameraView;
import deli.dits.camera.opengl.camera.GlCameraViewTest;
import deli.dits.camera.opengl.filter.oes.BinaryFilter;
import deli.dits.camera.opengl.filter.oes.PrimitiveFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private ActivityController<CameraActivity> screen;
    private GlCameraView view;

    @Before
    public void setUp() {
        // Without registered cameras, start would find no facing match and no camera would open.
        GlCameraViewTest.addCameras();
        // Index 3 in FilterRegistry must stay BinaryFilter for the first test to hold.
        Intent intent = new Intent().putExtra("filter", 3);
        screen = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        // The GlCameraView is the only child of the content frame because the activity passes it
        // to setContentView.
        view = (GlCameraView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void showsTheCameraThroughTheFilterAsked() throws Exception {
        Camera camera = GlCameraViewTest.camera(view);
        assertTrue(shadowOf(camera).isPreviewing());
        // This line checks that onResume read the extra and handed the class to the view.
        assertEquals(BinaryFilter.class, view.getFilterClazz());
        screen.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void rendererBuildsEveryFilter() throws Exception {
        List<FilterInfo> filters = new FilterRegistry().getFilters();
        // The count of 17 and the name "none" at index 0 fix the registry's size and its first
        // entry.
        assertEquals(17, filters.size());
        CameraRenderer renderer = view.getCamera().getView();
        // Calling these callbacks directly stands in for the GL thread, so the texture and
        // viewport exist before onDrawFrame.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 640);
        // The private field is read by reflection to see which filter instance onDrawFrame
        // actually built.
        Field filter = CameraRenderer.class.getDeclaredField("filter");
        filter.setAccessible(true);
        for (FilterInfo info : filters) {
            view.setFilter(info.getFilterClass());
            // Each draw must swap in a filter of the newly set class.
            renderer.onDrawFrame(null);
            assertEquals(info.getFilterClass(), filter.get(renderer).getClass());
            // PrimitiveFilter counts as no filter applied; every other class counts as applied.
            assertEquals(info.getFilterClass() != PrimitiveFilter.class, view.isFilterApplied());
        }
        assertEquals("none", filters.get(0).getName());
    }
}
