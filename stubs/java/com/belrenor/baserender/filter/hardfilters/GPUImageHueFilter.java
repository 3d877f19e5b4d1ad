/*
 * Rotates hue with a luminance-weighted matrix; at 0 degrees c=1 and s=0, giving the identity.
 */
package com.belrenor.baserender.filter.hardfilters;

import android.graphics.ColorMatrix;

/**
 * Renderer stand-in: turns the colours around the grey axis by the given degrees.
 */
public class GPUImageHueFilter extends ColorMatrixFilter {

    private final float mHue;

    public GPUImageHueFilter(float hue) {
        mHue = hue;
    }

    @Override
    protected ColorMatrix matrix() {
        double rad = Math.toRadians(mHue);
        float c = (float) Math.cos(rad);
        float s = (float) Math.sin(rad);
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + c * (1 - lr) + s * (-lr), lg + c * (-lg) + s * (-lg), lb + c * (-lb) + s * (1 - lb), 0, 0,
                lr + c * (-lr) + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * (-lb) + s * (-0.283f), 0, 0,
                lr + c * (-lr) + s * (-(1 - lr)), lg + c * (-lg) + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
