package com.belrenor.showbizanime.main.welcome.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The {@link PagerAdapter} for showing the guide pages.
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    // view array of the view pager needs to show.
    private ArrayList<View> mViewList;

    /**
     * Constructor of {@link GuideViewPagerAdapter}.
     *
     * @param list view list
     */
    public GuideViewPagerAdapter(ArrayList<View> list) {
        mViewList = list;
    }

    @Override
    public int getCount() {
        // mViewList must not be null. An empty list gives a pager with no pages.
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the View itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // A view is added only while it has no parent. Because destroyItem never removes views, a
        // page coming back is returned as it is.
        if ((view != null) && (container != null) && (view.getParent() == null)) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Do nothing: views stay attached to the container.
    }
}
