package com.belrenor.showbizanime.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The example picture at the top of the cartoon and ID-photo start screens.
 */
public class CartoonEffectView extends AppCompatImageView {

    public CartoonEffectView(Context context) {
        super(context);
    }

    public CartoonEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
