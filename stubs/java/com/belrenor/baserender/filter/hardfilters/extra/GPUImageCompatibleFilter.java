package com.belrenor.baserender.filter.hardfilters.extra;

import android.graphics.Bitmap;

import com.belrenor.baserender.filter.hardvideofilter.BaseHardVideoFilter;

/**
 * Renderer stand-in: lets an image filter take part in a video filter group.
 */
public class GPUImageCompatibleFilter<T extends BaseHardVideoFilter> extends BaseHardVideoFilter {

    private final T mFilter;

    public GPUImageCompatibleFilter(T filter) {
        mFilter = filter;
    }

    @Override
    public Bitmap process(Bitmap frame) {
        return mFilter.process(frame);
    }
}
