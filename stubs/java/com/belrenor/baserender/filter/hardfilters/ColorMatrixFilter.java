/*
 * Draws frames through the subclass's colour matrix into new bitmaps; inputs stay unchanged.
 */
package com.belrenor.baserender.filter.hardfilters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.belrenor.baserender.filter.hardvideofilter.BaseHardVideoFilter;

/**
 * Part of the renderer stand-in: a filter that is one colour matrix over the frame.
 */
abstract class ColorMatrixFilter extends BaseHardVideoFilter {

    protected abstract ColorMatrix matrix();

    @Override
    public Bitmap process(Bitmap frame) {
        Bitmap out = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix()));
        new Canvas(out).drawBitmap(frame, 0, 0, paint);
        return out;
    }
}
