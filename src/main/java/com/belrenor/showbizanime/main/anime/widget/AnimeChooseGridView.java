/*
 * A GridView subclass whose three constructors and onFinishInflate override pass straight to
 * GridView, so it lays out, measures and handles clicks exactly as a plain GridView wherever it is
 * inflated.
 */
package com.belrenor.showbizanime.main.anime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AnimeChooseGridView extends GridView{

    public AnimeChooseGridView(Context context) {
        super(context);
    }

    public AnimeChooseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimeChooseGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
