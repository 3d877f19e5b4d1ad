/*
 * Draws onto the input frame itself; a null watermark leaves it.
 */
package com.belrenor.baserender.filter.hardfilters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.belrenor.baserender.filter.hardvideofilter.BaseHardVideoFilter;

/**
 * Renderer stand-in: draws the watermark picture into its rectangle of the frame.
 */
public class WatermarkFilter extends BaseHardVideoFilter {

    private final Bitmap mWatermark;
    private final Rect mRect;

    public WatermarkFilter(Bitmap watermark, Rect rect) {
        mWatermark = watermark;
        mRect = rect;
    }

    @Override
    public Bitmap process(Bitmap frame) {
        if (mWatermark != null) {
            new Canvas(frame).drawBitmap(mWatermark, null, mRect, null);
        }
        return frame;
    }
}
