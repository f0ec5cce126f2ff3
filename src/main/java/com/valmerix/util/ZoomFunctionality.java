/*
 * Image view that fits its bitmap into the view, then lets the user pinch-zoom between minZoom and
 * maxZoom and pan with one finger, all through one image matrix. onMeasure resets the fit and
 * derives the content size, letterbox offsets and pan limits that the other code reads. The touch
 * listener feeds every event to the ScaleGestureDetector first, then pans within those limits,
 * while ScaleListener rescales and recomputes the limits. A touch that lifts within 3 px of where
 * it went down becomes a click.
 */
package com.valmerix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomFunctionality extends AppCompatImageView {
    Matrix matrix = new Matrix();
    /**
     * 0 is idle, 1 a one-finger drag set on ACTION_DOWN, 2 a pinch set by onScaleBegin; only 1
     * lets ACTION_MOVE pan.
     */
    int touchMode = 0;          //State of touch events
    ScaleGestureDetector scaleDetector;
    PointF lastTouch = new PointF();
    PointF downPoint = new PointF();
    /**
     * Zoom is relative to the fitted size from onMeasure, so 1 means fit to view and 3 means three
     * times that.
     */
    float minZoom = 1f, maxZoom = 3f;
    float[] matrixValues;
    float viewWidth;
    float viewHeight;
    float offsetX;
    float offsetY;
    /**
     * How far the translation may go negative on each axis, equal to currentZoom times content
     * size minus view size; a 1000 px wide view fully covered at zoom 2 gives 1000.
     */
    float overflowX;
    float overflowY;
    float contentWidth;
    float contentHeight;
    float imageWidth;
    float imageHeight;
    float currentZoom = 1f;

    /**
     * Takes effect on the next pinch; the current zoom is not clamped to the new value here.
     */
    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    public ZoomFunctionality(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        super.setClickable(true); //we should be able to click our Image
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Placeholder translation; onMeasure replaces the whole matrix with the fitted scale and
        // offset.
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees each event first, so onScaleBegin can switch touchMode to 2
                // before the move handling below, which then skips panning.
                scaleDetector.onTouchEvent(event);
                matrix.getValues(matrixValues);

                // The translation as it stood before this event is what the pan clamps check
                // against.
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                PointF currentPoint = new PointF(event.getX(), event.getY());

                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        int xDiff = (int) Math.abs(currentPoint.x - downPoint.x);
                        int yDiff = (int) Math.abs(currentPoint.y - downPoint.y);
                        if (xDiff < 3 && yDiff < 3) {
                            performClick();
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger of a pinch stops panning until a fresh ACTION_DOWN,
                        // so the remaining finger does not pan from a stale lastTouch.
                        touchMode = 0;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        downPoint.set(lastTouch);
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {        //one-finger scroll
                            float deltaX = currentPoint.x - lastTouch.x;
                            float deltaY = currentPoint.y - lastTouch.y;
                            float fixTransX;
                            float fixTransY;

                            float scaleWidth = Math.round(contentWidth * currentZoom);
                            float scaleHeight = Math.round(contentHeight * currentZoom);

                            // If the scaled image is narrower than the view only vertical panning
                            // is allowed, if shorter only horizontal; otherwise both axes are
                            // clamped.
                            if (scaleWidth < viewWidth) {
                                fixTransX = 0f;
                                // Keeps the translation within [-overflowY, 0], cutting a step
                                // short to land on the limit: with y at -50, overflowY 100 and
                                // deltaY -80, the sum -130 passes -100, so the move becomes -50
                                // and y ends at -100.
                                if (y + deltaY > 0) {
                                    fixTransY = -y;
                                } else if (y + deltaY < -overflowY) {
                                    fixTransY = -(y + overflowY);
                                } else {
                                    fixTransY = deltaY;
                                }
                            } else if (scaleHeight < viewHeight) {
                                fixTransY = 0f;
                                if (x + deltaX > 0) {
                                    fixTransX = -x;
                                } else if (x + deltaX < -overflowX) {
                                    fixTransX = -(x + overflowX);
                                } else {
                                    fixTransX = deltaX;
                                }
                            } else {
                                if (x + deltaX > 0) {
                                    fixTransX = -x;
                                } else if (x + deltaX < -overflowX) {
                                    fixTransX = -(x + overflowX);
                                } else {
                                    fixTransX = deltaX;
                                }
                                if (y + deltaY > 0) {
                                    fixTransY = -y;
                                } else if (y + deltaY < -overflowY) {
                                    fixTransY = -(y + overflowY);
                                } else {
                                    fixTransY = deltaY;
                                }
                            }
                            matrix.postTranslate(fixTransX, fixTransY);
                            // lastTouch advances to the raw finger point even when the move was
                            // clamped, so dragging back moves the image at once.
                            lastTouch.set(currentPoint.x, currentPoint.y);
                        }
                        break;
                }
                // Applied on every event, including pinch events whose scale ScaleListener has
                // already posted to the matrix.
                setImageMatrix(matrix);
                invalidate();
                return true; // indicate event was handled
            }

        });
    }

    public ZoomFunctionality(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizes come from the measure specs, not from the final measured dimensions.
        float viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        float viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        //fit to screen
        float scale;
        // Fitting needs imageWidth and imageHeight, which only setImageBitmap fills in.
        float scaleX = viewWidth / imageWidth;
        float scaleY = viewHeight / imageHeight;
        // The smaller ratio fits the whole image: a 1080x1920 view and a 540x540 bitmap give
        // scaleX 2 and scaleY about 3.56, so scale is 2.
        scale = Math.min(scaleX, scaleY);
        // setScale discards any earlier zoom and pan, so every measure pass returns the image to
        // the fitted view, matching the reset of currentZoom.
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        currentZoom = 1f;

        // Letterbox margins: in the example offsetX is 0 and offsetY is (1920 - 1080) / 2 = 420.
        offsetX = (viewWidth - scale * imageWidth);
        offsetY = (viewHeight - scale * imageHeight);

        offsetX = offsetX / 2;
        offsetY = offsetY / 2;

        matrix.postTranslate(offsetX, offsetY);

        // Content is the fitted image's on-screen size, 1080x1080 in the example, and at zoom 1
        // the overflow is 0 across and -840 down.
        contentWidth = viewWidth - (2 * offsetX);
        contentHeight = viewHeight - (2 * offsetY);
        overflowX = (currentZoom * viewWidth) - viewWidth - (2 * offsetX * currentZoom);
        overflowY = (currentZoom * viewHeight) - viewHeight - (2 * offsetY * currentZoom);
        setImageMatrix(matrix);
        // The fields the touch and scale code read are only updated here, after all the values
        // above are computed.
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A null bitmap clears the image but keeps the previous sizes.
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // currentZoom accumulates the detector's per-event factors.
            float mScaleFactor = detector.getScaleFactor();
            float previousZoom = currentZoom;
            currentZoom *= mScaleFactor;

            // Clamps to the zoom range and recomputes the factor so the matrix lands exactly on
            // the limit: at 2.8 with factor 1.2 the zoom would be 3.36, so it becomes 3 and the
            // factor 3 / 2.8, about 1.07.
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                mScaleFactor = maxZoom / previousZoom;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                mScaleFactor = minZoom / previousZoom;
            }
            overflowX = (currentZoom * viewWidth) - viewWidth - (2 * offsetX * currentZoom);
            overflowY = (currentZoom * viewHeight) - viewHeight - (2 * offsetY * currentZoom);
            // While the zoomed content still fits inside the view on either axis, scaling is about
            // the view centre so the narrow axis stays centred; once it fills both, scaling
            // follows the pinch focus.
            if ((contentWidth * currentZoom) <= viewWidth
                    || (contentHeight * currentZoom) <= viewHeight) {
                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);

                // Only zooming out can open a gap at an edge, so only then is the translation
                // pulled back toward [-overflow, 0], here on just one axis: vertical while the
                // width still fits, otherwise horizontal.
                if (mScaleFactor < 1) {
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];

                    if (mScaleFactor < 1) {
                        int scaleWidth = Math.round(contentWidth * currentZoom);
                        if (scaleWidth < viewWidth) {
                            if (y < -overflowY)
                                matrix.postTranslate(0f, -(y + overflowY));
                            else if (y > 0)
                                matrix.postTranslate(0f, -y);
                        } else {
                            if (x < -overflowX)
                                matrix.postTranslate(-(x + overflowX), 0f);
                            else if (x > 0)
                                matrix.postTranslate(-x, 0f);
                        }
                    }
                }
            } else {
                // Scaling about the focus can shift both axes, so on zoom-out both are pulled back
                // within their limits.
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                if (mScaleFactor < 1) {
                    if (x < -overflowX) matrix.postTranslate(-(x + overflowX), 0);
                    else if (x > 0) matrix.postTranslate(-x, 0);

                    if (y < -overflowY) matrix.postTranslate(0, -(y + overflowY));
                    else if (y > 0) matrix.postTranslate(0, -y);
                }
            }
            return true;
        }
    }
}
