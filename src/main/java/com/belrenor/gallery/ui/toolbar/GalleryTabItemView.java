/*
 * Holds one toolbar tab: an icon and a title label taken from its own inflated children. The two
 * child views are found once in onFinishInflate, and setText and setIcon write into them after
 * that.
 */
package com.belrenor.gallery.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenor.photo.R;

public class GalleryTabItemView extends RelativeLayout {

    private ImageView mTabIcon;
    private TextView mTabTitle;

    public GalleryTabItemView(Context context) {
        super(context);
    }

    public GalleryTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the XML children exist. If the layout lacks either id, findViewById
        // yields null and the matching setter then fails.
        mTabIcon = findViewById(R.id.tab_icon);
        mTabTitle = findViewById(R.id.tab_title);
    }

    public void setText(int resid){
        mTabTitle.setText(resid);
    }

    public void setIcon(int icon) {
        mTabIcon.setImageResource(icon);
    }

}
