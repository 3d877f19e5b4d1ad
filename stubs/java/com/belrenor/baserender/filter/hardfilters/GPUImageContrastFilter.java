package com.belrenor.baserender.filter.hardfilters;

import android.graphics.ColorMatrix;

/**
 * Renderer stand-in: stretches the colours away from mid grey (1.0 leaves them as they are).
 */
public class GPUImageContrastFilter extends ColorMatrixFilter {

    private final float mContrast;

    public GPUImageContrastFilter() {
        this(1.2f);
    }

    public GPUImageContrastFilter(float contrast) {
        mContrast = contrast;
    }

    @Override
    protected ColorMatrix matrix() {
        float offset = 128f * (1f - mContrast);
        return new ColorMatrix(new float[]{
                mContrast, 0, 0, 0, offset,
                0, mContrast, 0, 0, offset,
                0, 0, mContrast, 0, offset,
                0, 0, 0, 1, 0});
    }
}
