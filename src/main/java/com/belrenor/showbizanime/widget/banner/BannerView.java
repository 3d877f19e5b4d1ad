/*
 * Wraps a ViewPager that fills the frame; setDataList installs an adapter that asks the factory
 * for each page's view, and start posts a runnable that advances one page every INTERVAL_MS and
 * reposts itself. Pages wrap from the last back to the first, and detaching from the window
 * cancels the loop.
 */
package com.belrenor.showbizanime.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of items, built into views by a factory, and moves on by itself every few
 * seconds once started.
 */
public class BannerView<T> extends FrameLayout {

    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    private static final long INTERVAL_MS = 3000L;

    private final ViewPager mPager;
    private ViewFactory<T> mFactory;
    private List<T> mDataList = new ArrayList<>();

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mDataList.size();
            if (count > 1) {
                // With 3 items on page 2, (2 + 1) % 3 gives 0, so the last page wraps to the
                // first; with one item or none nothing moves.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
            }
            // Reposts even when there is nothing to page, so the loop keeps running until
            // removeCallbacks stops it.
            postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewFactory(ViewFactory<T> factory) {
        mFactory = factory;
    }

    public void setDataList(List<T> dataList) {
        // The list is held, not copied, and the adapter reads it on every call; the factory must
        // already be set when the pager builds pages, since instantiateItem calls it.
        mDataList = dataList;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mFactory.create(mDataList.get(position), position, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void start() {
        // Clearing any pending post first keeps repeated start calls from stacking loops that
        // would page faster.
        removeCallbacks(mNextPage);
        postDelayed(mNextPage, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }
}
