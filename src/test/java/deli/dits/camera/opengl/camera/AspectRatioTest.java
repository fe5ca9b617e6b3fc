/*
 * Checks that AspectRatio.fromSize reduces ratios and returns one cached instance per reduced
 * ratio. It also checks matches on sizes, that inverse is its own undo, ordering by value and a
 * Parcel round trip back to the cached instance. A zero size throws ArithmeticException.
 */
package deli.dits.camera.opengl.camera;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioTest {

    @Test
    public void ratiosAreReducedCachedAndOrdered() {
        AspectRatio wide = AspectRatio.fromSize(1920, 1080);
        // assertSame proves 1920x1080 reduces to the cached 16:9 instance, not just an equal one.
        assertSame(AspectRatio.fromSize(16, 9), wide);
        assertTrue(wide.matches(new Size(1280, 720)));
        assertFalse(wide.matches(new Size(640, 480)));
        assertSame(wide, wide.inverse().inverse());
        // 16:9 is wider than 4:3, so it compares as 1; its inverse, 9:16, is below 16:9.
        assertEquals(1, wide.compareTo(AspectRatio.fromSize(4, 3)));
        assertEquals(-1, wide.inverse().compareTo(wide));
    }

    @Test
    public void parcelRoundTripAndZeroSize() {
        Parcel parcel = Parcel.obtain();
        AspectRatio.fromSize(3, 4).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertSame(AspectRatio.fromSize(3, 4), AspectRatio.CREATOR.createFromParcel(parcel));
        // A zero size throws ArithmeticException instead of giving a ratio.
        assertThrows(ArithmeticException.class, () -> AspectRatio.fromSize(0, 0));
    }
}
