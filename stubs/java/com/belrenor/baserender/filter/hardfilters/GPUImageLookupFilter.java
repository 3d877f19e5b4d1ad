package com.belrenor.baserender.filter.hardfilters;

import com.belrenor.baserender.filter.hardvideofilter.BaseHardVideoFilter;

/**
 * Renderer stand-in for the lookup-table filter; no lookup table is loaded here, so it leaves
 * frames as they are.
 */
public class GPUImageLookupFilter extends BaseHardVideoFilter {
}
