/*
 * Multiplies channels by the factors; 1,1,1 changes nothing.
 */
package com.belrenor.baserender.filter.hardfilters;

import android.graphics.ColorMatrix;

/**
 * Renderer stand-in: scales the red, green and blue channels.
 */
public class GPUImageRGBFilter extends ColorMatrixFilter {

    private final float mRed;
    private final float mGreen;
    private final float mBlue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
    }

    @Override
    protected ColorMatrix matrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(mRed, mGreen, mBlue, 1f);
        return matrix;
    }
}
