package com.belrenor.gallery.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The gallery pager's layout manager: one page after another along the orientation.
 */
public class GalleryLinearLayoutManager extends LinearLayoutManager {

    public GalleryLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
