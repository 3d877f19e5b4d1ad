/*
 * Supplies the toolbar with tab items and builds a view for each one. addTabList replaces the held
 * items, and getCount and getItem read them. getView inflates a tab cell, binds its icon and
 * title, and forwards clicks to the registered OnMenuClickListener.
 */
package com.belrenor.gallery.ui.toolbar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belrenor.gallery.ui.toolbar.GalleryTabItemView;
import com.belrenor.gallery.ui.toolbar.item.GalleryTabItem;
import com.belrenor.photo.R;

import java.util.ArrayList;

public class GalleryTabAdapter {

    private Context mContext;
    private OnMenuClickListener mListener;

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    public interface OnMenuClickListener {
        void onMenuClick(int index);
    }

    /**
     * The list is initialised here and is only ever cleared and refilled, so it is never null.
     */
    ArrayList<GalleryTabItem> mTabList = new ArrayList<>(5);

    public GalleryTabAdapter(Context context) {
        mContext = context;
    }

    public View getView(int position, ViewGroup parent) {
        GalleryTabItemView itemView = (GalleryTabItemView) LayoutInflater.from(mContext).inflate(R.layout.gallery_tab_item_layout, parent, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 per tab pairs with the toolbar's weight sum, so all tabs share the row equally.
        layoutParams.weight = 1;
        itemView.setLayoutParams(layoutParams);
        itemView.setIcon(getItem(position).getIcon());
        final int title = getItem(position).getTitle();
        itemView.setText(title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener receives the title resource id, not the position, so listeners
                    // identify a tab by its string resource.
                    mListener.onMenuClick(title);
                }
            }
        });
        return itemView;
    }

    public GalleryTabItem getItem(int position) {
        // Returns null for an empty list. On a non-empty list, an out-of-range position throws
        // IndexOutOfBoundsException.
        return null == mTabList || mTabList.isEmpty() ? null : mTabList.get(position);
    }

    public int getCount() {
        return null == mTabList || mTabList.isEmpty() ? 0 : mTabList.size();

    }

    public void addTabList(ArrayList<GalleryTabItem> list) {
        // The entries are copied, so later edits to the caller's list do not reach the adapter. A
        // null list makes addAll throw.
        mTabList.clear();
        mTabList.addAll(list);
    }


}
