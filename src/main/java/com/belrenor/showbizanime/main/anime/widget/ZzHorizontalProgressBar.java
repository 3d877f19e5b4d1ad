/*
 * setProgress clamps the value and asks for a redraw. onDraw paints the full rounded track, then
 * paints the same shape cut to the progress fraction on top of it.
 */
package com.belrenor.showbizanime.main.anime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded horizontal bar showing progress from 0 to 100.
 */
public class ZzHorizontalProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.parseColor("#E6E6E6"));
        mProgressPaint.setColor(Color.parseColor("#F1528E"));
    }

    public void setProgress(int progress) {
        // Values out of range are clamped, so −5 draws as empty and 150 as full.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends of the bar semicircular.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        // For example, a width of 300 and progress 40 give right = 120. The float divide keeps
        // fractional pixels.
        mRect.right = getWidth() * mProgress / (float) MAX;
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
    }
}
