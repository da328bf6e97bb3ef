/*
 * ImageView that keeps its own Matrix and applies it in MATRIX scale mode. Scale callbacks
 * post-multiply a scale about the pinch focus, and one-finger moves post-multiply a translation by
 * the change since the previous event. Every event updates lastX and lastY, so each move measures
 * from the latest position.
 */
package com.prirovel.pakistan.jobsupdates.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// An ImageView that a pinch zooms and a one-finger drag moves.
public class ZoomableImageViewWidget extends ImageView
{
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public ZoomableImageViewWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Without MATRIX the view fits the image itself and setImageMatrix has no lasting effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // Each factor is relative to the previous callback, so the scales compound: 1.1
                // then 1.2 gives 1.32.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every event reaches the detector first, so it tracks pinches even though this method
        // also handles drags.
        scaleDetector.onTouchEvent(event);
        // Moves with two fingers are left to the detector, so a pinch does not also pan.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1)
        {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // When the first finger of two lifts, the drag goes on from the other one.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // Set on every event, down included, so the first move after a touch starts from where the
        // finger went down instead of jumping.
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }
}
