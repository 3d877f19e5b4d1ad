/*
 * Chains outputs in list order; empty lists return input.
 */
package com.belrenor.baserender.filter.hardvideofilter;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Stand-in for the renderer's filter group: applies its filters in order.
 */
public class HardVideoGroupFilter extends BaseHardVideoFilter {

    private final List<BaseHardVideoFilter> mFilters;

    public HardVideoGroupFilter(List<BaseHardVideoFilter> filters) {
        mFilters = filters;
    }

    @Override
    public Bitmap process(Bitmap frame) {
        for (BaseHardVideoFilter filter : mFilters) {
            frame = filter.process(frame);
        }
        return frame;
    }
}
