package com.belrenor.baserender.filter.hardvideofilter;

import android.graphics.Bitmap;

/**
 * Stand-in for the GL renderer's video filter (a renderer is not rebuilt here): a filter is a
 * plain change of a frame's pixels. The base filter leaves the frame as it is.
 */
public class BaseHardVideoFilter {

    /**
     * Filters a mutable ARGB_8888 frame and gives the result, which may be the same bitmap.
     */
    public Bitmap process(Bitmap frame) {
        return frame;
    }
}
