/*
 * Stand-in for the zoomable image view com.bm.library.PhotoView (bm-x PhotoView, not served here). Called
 * members only: enable() turns zooming on. Then pinching scales the image (1x to 4x) about the fingers,
 * a double tap toggles between fitted and 2x, and dragging pans a zoomed image.
 */
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private boolean zoomEnabled;
    private float scale = 1f;
    private final Matrix zoom = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** [enable] */
    public void enable() {
        zoomEnabled = true;
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // This stub applies each zoom step at once, whereas the library animates it.
                zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) return false;
                // Panning here has no bounds and no fling. The library keeps the image within the
                // view.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    private void zoomBy(float factor, float x, float y) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        if (scale == 1f) zoom.reset();
        else zoom.postScale(factor, factor, x, y);
        apply();
    }

    /** The fitted (FIT_CENTER) placement of the image, then the zoom. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) return;
        Matrix m = new Matrix();
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        if (dw > 0 && dh > 0) {
            float fit = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
            m.postScale(fit, fit);
            m.postTranslate((getWidth() - dw * fit) / 2f, (getHeight() - dh * fit) / 2f);
        }
        m.postConcat(zoom);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
