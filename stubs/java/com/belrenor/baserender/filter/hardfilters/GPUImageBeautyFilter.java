package com.belrenor.baserender.filter.hardfilters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belrenor.baserender.filter.hardvideofilter.BaseHardVideoFilter;

/**
 * Renderer stand-in for the beauty filter: blends a softened copy of the frame over it and
 * lightens it, both by the beauty level (0 to 1).
 */
public class GPUImageBeautyFilter extends BaseHardVideoFilter {

    private float mLevel = 0.5f;

    public void setBeautyLevel(float level) {
        mLevel = Math.max(0f, Math.min(1f, level));
    }

    @Override
    public Bitmap process(Bitmap frame) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(frame, Math.max(1, w / 6), Math.max(1, h / 6), true);
        Bitmap soft = Bitmap.createScaledBitmap(small, w, h, true);
        Bitmap out = frame.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(mLevel * 160));
        canvas.drawBitmap(soft, 0, 0, paint);
        canvas.drawARGB(Math.round(mLevel * 50), 255, 255, 255);
        return out;
    }
}
