/*
 * Turns a RecyclerView into a horizontal pager that shows one page at a time: a horizontal layout
 * manager lays the items side by side, and a PagerSnapHelper settles each fling on a single item.
 * The index of the settled page is kept in currentPosition. init seeds it, a scroll listener
 * updates it whenever scrolling stops, and getCurrentPosition reads it back.
 */
package com.belrenor.gallery.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class GalleryViewPager extends RecyclerView {

    protected PagerSnapHelper mPagerSnapHelper;
    /**
     * Starts at 0 and changes only through init or the scroll listener that init installs.
     */
    private int currentPosition;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GalleryLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(this);
    }

    public GalleryViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new GalleryLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(this);
    }

    /**
     * Until this is called no listener exists, so swipes leave currentPosition unchanged.
     */
    public void init(int position){
        currentPosition = position;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only idle states with attached children are read: mid-scroll there is no settled
                // page, and findSnapView needs a child to choose from.
                if (newState == SCROLL_STATE_IDLE && recyclerView.getChildCount() > 0) {
                    View snapView = mPagerSnapHelper.findSnapView(recyclerView.getLayoutManager());
                    // This is the adapter position of the snapped view. It is NO_POSITION (-1)
                    // while an adapter update is pending, and the last position is kept then.
                    int position = ((RecyclerView.LayoutParams) snapView.getLayoutParams()).getViewAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        currentPosition = position;
                    }
                }
            }
        });
    }

    public int getCurrentPosition(){
        return currentPosition;
    }
}
