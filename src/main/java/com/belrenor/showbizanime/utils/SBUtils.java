/*
 * Converts density-independent pixels to screen pixels by delegating to ScreenUtils.dip2px with
 * the given context.
 */
package com.belrenor.showbizanime.utils;

import android.content.Context;

import com.belrenor.basecore.ScreenUtils;

public class SBUtils {

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dip2px(context, dp);
    }
}
