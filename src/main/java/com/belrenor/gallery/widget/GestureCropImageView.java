/*
 * Keeps one Matrix as the only transform of the picture. fit() resets it to a centred fit whenever
 * the bitmap or the view size changes. Pinch and drag gestures post scale and translate steps onto
 * it, and applyMatrix() then shifts it so that each axis is centred or filled before the view gets
 * it. The fitted scale from fit() bounds every zoom step, so gestures rely on fit() having run
 * with a drawable and a laid-out size. getVisibleBitmapRect() maps the view rectangle back through
 * the inverse matrix.
 */
package com.belrenor.gallery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view whose picture is fitted into it, zoomed with a pinch (up to five times the fitted
 * size) and moved with a drag, never leaving a gap the picture could cover.
 */
public class GestureCropImageView extends ImageView {

    /**
     * The zoom ceiling is a multiple of mFitScale, not of the bitmap's own pixel size.
     */
    private static final float MAX_ZOOM = 5f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array reused by currentScale(), so no array is allocated on each scale event.
     */
    private final float[] mValues = new float[9];
    /**
     * Scale at which the whole drawable fits the view. It stays 1 until fit() has run with a
     * drawable and a non-zero size.
     */
    private float mFitScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the step so the resulting scale stays between mFitScale and 5 ×
                // mFitScale. For example, with a fit of 0.5, a current scale of 2.4 and a raw
                // factor of 1.2, the step is cut to 2.5 / 2.4 ≈ 1.04. MSCALE_X works as the scale
                // because only uniform scales and translations are ever posted.
                factor = Math.max(mFitScale / scale, Math.min(MAX_ZOOM * mFitScale / scale, factor));
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports the distance as the previous position minus the current
                // one, so it is negated to move the picture with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fitted scale depends on the view size as well as on the bitmap, so a resize refits
        // and drops any zoom and pan.
        fit();
    }

    /**
     * The part of the picture, in its own pixels, that the view shows.
     */
    public RectF getVisibleBitmapRect() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        Matrix inverse = new Matrix();
        // The inverse turns view coordinates into bitmap pixels. For example, with a scale of 2
        // and a left offset of −100, view x 0..400 maps to bitmap x 50..250.
        mMatrix.invert(inverse);
        inverse.mapRect(rect);
        // Clips the rectangle to the bitmap. When they do not overlap at all, an empty rect is
        // returned instead of coordinates outside the picture.
        if (getDrawable() != null && !rect.intersect(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight())) {
            rect.setEmpty();
        }
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        // The drag detector is fed only while no pinch is running, so a two-finger gesture zooms
        // without also panning.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Returning true claims the whole gesture, so the following move events keep coming to
        // this view.
        return true;
    }

    private float currentScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void fit() {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = getDrawable().getIntrinsicWidth();
        float dh = getDrawable().getIntrinsicHeight();
        // min picks the tighter axis. A 1000×500 bitmap in a 500×500 view gives min(0.5, 1) = 0.5,
        // so it shows at 500×250.
        mFitScale = Math.min(getWidth() / dw, getHeight() / dh);
        mMatrix.setScale(mFitScale, mFitScale);
        // Splits the leftover space evenly. In the same example dx = 0 and dy = (500 − 250) / 2 =
        // 125.
        mMatrix.postTranslate((getWidth() - dw * mFitScale) / 2, (getHeight() - dh * mFitScale) / 2);
        setImageMatrix(mMatrix);
    }

    /**
     * Keeps the picture centred on an axis where it is smaller than the view, and without a gap
     * at the edges where it is larger.
     */
    private void applyMatrix() {
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        mMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        if (bounds.width() <= getWidth()) {
            // When the picture is no wider than the view, its left edge is moved to the centred
            // position wherever it is now.
            dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        } else if (bounds.left > 0) {
            // The picture is wider than the view but its left edge has moved right of 0, which
            // leaves a gap. It is pulled back to the edge.
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            // The right edge has moved inside the view, so the picture is pushed right until it
            // meets the view's edge.
            dx = getWidth() - bounds.right;
        }
        if (bounds.height() <= getHeight()) {
            dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }
}
