/*
 * Glide calls transform() with the decoded bitmap. It draws that bitmap through a shader into a
 * rounded rectangle of the same size, reusing a pooled bitmap when one is available. outWidth and
 * outHeight are not used, so the size is unchanged. getId() gives Glide's cache a key that differs
 * by radius.
 */
package com.belrenor.showbizanime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belrenor.basecore.ScreenUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds a picture's corners by the given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float mRadius;

    public GlideRoundTransform(Context context, int radiusDp) {
        super(context);
        // Converted to pixels once here through ScreenUtils, so transform() works in bitmap
        // pixels.
        mRadius = ScreenUtils.dip2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            // When the pool has no bitmap of this size and config, a new one is allocated.
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader starts at the rectangle's origin and the rectangle matches the source size,
        // so each source pixel lands in place and only the corners are cut.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Including the radius keeps Glide's cached results for different radii apart.
        return getClass().getName() + mRadius;
    }
}
