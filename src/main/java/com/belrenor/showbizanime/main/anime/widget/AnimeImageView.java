/*
 * An ImageView subclass whose constructors and its onMeasure and onDraw overrides each call the
 * ImageView version unchanged. Its size and drawing therefore follow the standard ImageView rules
 * for the drawable, scale type and layout parameters it is given.
 */
package com.belrenor.showbizanime.main.anime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimeImageView extends ImageView {

    public AnimeImageView(Context context) {
        super(context);
    }

    public AnimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
