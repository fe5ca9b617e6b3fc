/*
 * Draws a white ring 60 pixels in radius, stroked 4 pixels wide, at the point passed to showAt. A
 * posted Runnable hides the ring again one second after the last call.
 */
package deli.dits.camera.opengl.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A white ring shown for a moment where the preview is focused.
 */
public class FocusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable hide = () -> setVisibility(INVISIBLE);
    private float ringX;
    private float ringY;

    public FocusView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        // -1 as an ARGB colour is opaque white.
        paint.setColor(-1);
        setVisibility(INVISIBLE);
    }

    public void showAt(float x, float y) {
        ringX = x;
        ringY = y;
        setVisibility(VISIBLE);
        invalidate();
        // The pending hide is removed first, so repeated taps restart the one-second timer instead
        // of hiding the ring early.
        removeCallbacks(hide);
        postDelayed(hide, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(ringX, ringY, 60, paint);
    }
}
