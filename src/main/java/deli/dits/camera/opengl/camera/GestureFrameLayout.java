/*
 * Feeds every touch to a pinch detector, and to a tap detector only while no pinch is running. It
 * turns the results into three abstract hooks for subclasses: a single tap with its position, each
 * scale step with its factor, and the lifting of the last finger. It consumes all touches itself.
 */
package deli.dits.camera.opengl.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * A FrameLayout that turns touches into taps, pinches and the lifting of the finger.
 */
public abstract class GestureFrameLayout extends FrameLayout {

    private final GestureDetector taps;
    private final ScaleGestureDetector pinches;

    public GestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
        pinches = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                GestureFrameLayout.this.onScale(detector.getScaleFactor(), false);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                GestureFrameLayout.this.onScale(detector.getScaleFactor(), true);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pinch detector sees every event so that it can track the start and end of a pinch.
        pinches.onTouchEvent(event);
        // Taps are fed only outside a pinch, so lifting two fingers after a pinch does not count
        // as a tap.
        if (!pinches.isInProgress()) {
            taps.onTouchEvent(event);
        }
        // ACTION_UP is the last finger leaving, so onRelease fires once per gesture, after any tap
        // or pinch end.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onRelease();
        }
        // Returning true claims ACTION_DOWN, without which the rest of the gesture would not
        // arrive.
        return true;
    }

    protected abstract void onTap(float x, float y);

    /** finished is true at the end of the pinch. */
    protected abstract void onScale(float factor, boolean finished);

    protected abstract void onRelease();
}
