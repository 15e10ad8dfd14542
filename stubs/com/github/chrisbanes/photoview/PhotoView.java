// Small replacement for Chris Banes' PhotoView: no registry reached here serves it. An ImageView
// that zooms with a pinch (between 1x and 3x, about the pinch's focus) and returns to 1x on a
// double tap.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Always resets to 1x here, unlike Chris Banes' PhotoView, whose double tap steps
                // through its medium and maximum scales first.
                setZoom(1f, getWidth() / 2f, getHeight() / 2f);
                return true;
            }
        });
    }

    private void setZoom(float newScale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // While pinching, the pager around the image must not take the gesture.
        getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1);
        return true;
    }
}
