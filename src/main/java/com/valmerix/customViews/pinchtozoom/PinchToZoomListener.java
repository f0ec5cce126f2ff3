/*
 * Feeds every touch on a view to a ScaleGestureDetector and multiplies a stored scale by each
 * gesture's factor. The result is clamped between 1 and maxScale and applied to both axes. The
 * scale is one field shared by every view the listener is set on, and view is the last view
 * touched.
 */
package com.valmerix.customViews.pinchtozoom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/** Touch listener that zooms the touched view with two fingers, between its own size and maxScale times it. */
public class PinchToZoomListener implements View.OnTouchListener {
    private final ScaleGestureDetector detector;
    private View view;
    private float scale = 1f;
    private float maxScale = 3f;

    public PinchToZoomListener(Context context) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                // Example: scale 2.5 and a factor of 1.5 give 3.75, which is clamped to 3 under
                // the default maxScale; a pinch can never shrink the view below its own size.
                scale = Math.max(1f, Math.min(maxScale, scale * gesture.getScaleFactor()));
                view.setScaleX(scale);
                view.setScaleY(scale);
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View touched, MotionEvent event) {
        // Set before the detector runs, so onScale acts on the view that received this event.
        view = touched;
        detector.onTouchEvent(event);
        // Returning true consumes every event, so the view's own click and scroll handling
        // receives none.
        return true;
    }
}
