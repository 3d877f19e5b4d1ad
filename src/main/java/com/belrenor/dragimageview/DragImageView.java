/*
 * onLayout fits the picture into the view, centred, once per picture, and after that all placement
 * lives in mMatrix, which drags translate further. Drawing and hit testing both rebuild mBounds by
 * mapping the bitmap's rectangle through mMatrix, so the border, the icon and the touch area
 * follow the picture. A press on the icon calls the delete listener, and a press inside the
 * picture starts a drag and shows the frame again. hideBg turns the frame off until the next press
 * on the picture.
 */
package com.belrenor.dragimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A layer that shows one picture, fitted into it at first, which can be dragged about. While its
 * frame is shown, the picture has a dashed border and a delete icon in its top right corner.
 * Touches outside the picture fall through to the layers below.
 */
public class DragImageView extends View {

    public interface OnPasterDeleteIconClickListener {
        void onDeleteIconClick(DragImageView v);
    }

    /**
     * Null until setImage decodes a file; while it is null nothing is drawn and touches are
     * refused.
     */
    private Bitmap mBitmap;
    /**
     * Holds only a scale and translations, so mapRect gives the picture's exact rectangle on
     * screen.
     */
    private final Matrix mMatrix = new Matrix();
    private final RectF mBounds = new RectF();
    private boolean mShowBg = true;
    /**
     * False makes the next onLayout refit the picture, which replaces any drag offset.
     */
    private boolean mHasSetParamsForView;
    private boolean mDragging;
    private float mLastX;
    private float mLastY;
    /**
     * 12 dp, used both for drawing the icon and for its touch area.
     */
    private final float mIconRadius;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasterDeleteIconClickListener mDeleteListener;

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mIconRadius = 12 * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
        // Dashes 8 dp long with 4 dp gaps.
        mBorderPaint.setPathEffect(new DashPathEffect(new float[]{8 * density, 4 * density}, 0));
        mIconPaint.setColor(Color.parseColor("#F1528E"));
        mCrossPaint.setColor(Color.WHITE);
        mCrossPaint.setStrokeWidth(2 * density);
    }

    public void setImage(String path) {
        // An unreadable path leaves the bitmap null, and the view then shows nothing.
        mBitmap = BitmapFactory.decodeFile(path);
        // Cleared so the new picture gets fitted; requestLayout leads to the onLayout that does
        // it.
        mHasSetParamsForView = false;
        requestLayout();
        invalidate();
    }

    public void setmOnPasterDeleteIconClickListener(OnPasterDeleteIconClickListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Hides the border and the delete icon, so a capture of the frame holds only the picture.
     */
    public void hideBg() {
        mShowBg = false;
        invalidate();
    }

    /**
     * False makes the picture fit itself into the view again at the next layout.
     */
    public void setHasSetParamsForView(boolean hasSet) {
        mHasSetParamsForView = hasSet;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mHasSetParamsForView && mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // The smaller of the two ratios fits the whole picture. For a 400 x 600 view and an
            // 800 x 600 bitmap the scale is 0.5, giving 400 x 300 shifted down by 150.
            float scale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
            mHasSetParamsForView = true;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (mShowBg) {
            // Rebuilt on each draw, because a drag changes the matrix between draws.
            updateBounds();
            canvas.drawRect(mBounds, mBorderPaint);
            // The icon's centre sits one radius in from the top-right corner, so the circle stays
            // within the picture's rectangle.
            float cx = mBounds.right - mIconRadius;
            float cy = mBounds.top + mIconRadius;
            // Each arm of the cross reaches half a radius from the centre.
            float arm = mIconRadius / 2;
            canvas.drawCircle(cx, cy, mIconRadius, mIconPaint);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, mCrossPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, mCrossPaint);
        }
    }

    private void updateBounds() {
        mBounds.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(mBounds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        // Refreshed before the hit tests, so they use the picture's current place.
        updateBounds();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The icon's touch area is 1.5 radii, 18 dp at 12 dp. It is checked before the
                // bounds test because part of it lies outside the picture, and only while the
                // frame is shown.
                if (mShowBg && Math.hypot(x - (mBounds.right - mIconRadius), y - (mBounds.top + mIconRadius)) <= mIconRadius * 1.5) {
                    if (mDeleteListener != null) {
                        mDeleteListener.onDeleteIconClick(this);
                    }
                    return true;
                }
                // Returning false on down means the rest of this gesture goes to the views
                // beneath.
                if (!mBounds.contains(x, y)) {
                    return false;
                }
                mDragging = true;
                // A press on the picture brings back the frame that hideBg turned off.
                mShowBg = true;
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // The finger's movement is added after the fit scale, so the picture moves the
                    // same distance in view pixels as the finger.
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                // Other actions, such as a second pointer, are consumed only while a drag is under
                // way.
                return mDragging;
        }
    }
}
