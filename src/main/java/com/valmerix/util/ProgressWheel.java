/*
 * Draws a 270-degree arc inset by its stroke width and, while spinning, turns its start angle 10
 * degrees per frame. startSpinning and stopSpinning only flip a flag and redraw; onDraw schedules
 * the next frame itself, so turning stops at the first draw after stopSpinning.
 */
package com.valmerix.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A spinner: an arc that turns while spinning. */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke in pixels, e.g. 12 px at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's edge, so insetting by its width keeps it inside the
        // view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (spinning) {
            // Modulo keeps angle in 0–350: 350 + 10 wraps to 0.
            angle = (angle + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
