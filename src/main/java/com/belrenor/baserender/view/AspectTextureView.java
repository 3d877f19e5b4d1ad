/*
 * setAspectRatio stores the mode and the ratio, which is width divided by height, and asks for a
 * new layout only when one of them changes. onMeasure lets TextureView measure normally, then
 * changes one side so the measured size matches the ratio.
 */
package com.belrenor.baserender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that keeps a width to height ratio: MODE_FITXY fills the space it is given,
 * MODE_INSIDE fits the ratio inside it, MODE_OUTSIDE covers it.
 */
public class AspectTextureView extends TextureView {

    public static final int MODE_FITXY = 0;
    public static final int MODE_INSIDE = 1;
    public static final int MODE_OUTSIDE = 2;

    private int mMode = MODE_FITXY;
    private double mAspectRatio = 1.0;

    public AspectTextureView(Context context) {
        super(context);
    }

    public AspectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int mode, double aspectRatio) {
        if (mMode != mode || mAspectRatio != aspectRatio) {
            mMode = mode;
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Zero sizes, or a ratio that is zero, negative, NaN or infinite, keep the normal measure;
        // !(ratio > 0) also catches NaN.
        if (mMode == MODE_FITXY || width == 0 || height == 0 || !(mAspectRatio > 0) || Double.isInfinite(mAspectRatio)) {
            return;
        }
        // For 1080 x 1920 at ratio 0.75, 0.5625 is not wider. INSIDE sets the height to 1080 /
        // 0.75 = 1440, which fits, and OUTSIDE sets the width to 1920 * 0.75 = 1440, which covers.
        boolean wider = (double) width / height > mAspectRatio;
        if (wider == (mMode == MODE_INSIDE)) {
            width = (int) (height * mAspectRatio);
        } else {
            height = (int) (width / mAspectRatio);
        }
        setMeasuredDimension(width, height);
    }
}
