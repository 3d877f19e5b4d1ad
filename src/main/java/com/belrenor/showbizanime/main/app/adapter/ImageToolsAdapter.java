/*
 * Binds a list of ImageToolsItem to grid tiles. getView inflates image_tools_item_view only for a
 * new cell, caches its three child views in a Holder stored as the view tag, and on every call,
 * whether the cell is new or recycled, sets the background, icon, title and description from the
 * item at that position. The count, the item and the id all follow list position.
 */
package com.belrenor.showbizanime.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenor.showbizanime.R;

import java.util.List;

/**
 * 图片功能的适配
 */

public class ImageToolsAdapter extends BaseAdapter {

    /**
     * The context used to inflate tile views; CartMainActivity passes the application context.
     */
    private Context mContext;
    /**
     * Kept by reference, not copied, so changes to the caller's list appear the next time the grid
     * asks for views.
     */
    private List<ImageToolsItem> mListTypes;

    private LayoutInflater layoutInflater;
    private volatile int mSelectPos = 0;
    /**
     * Holder of whichever view getView bound most recently; it is reassigned on every call.
     */
    private Holder mViewHolder;

    public ImageToolsAdapter(Context context, List<ImageToolsItem> listTypes) {
        this.mListTypes = listTypes;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero tiles, so getView is never asked for a position.
        if (mListTypes == null || mListTypes.isEmpty()) {
            return 0;
        }
        return mListTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; an index outside the list throws from List.get.
        if (mListTypes != null && !mListTypes.isEmpty()) {
            return mListTypes.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            // A null parent means the inflated layout's own root layout parameters are not
            // applied; the grid assigns its own when the view is added.
            view = View.inflate(mContext, R.layout.image_tools_item_view, null);
            mViewHolder = new Holder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (Holder) view.getTag();
        }

        // Every field is rebound even on recycled views, so a reused cell never keeps the previous
        // item's content.
        if (mListTypes != null && mListTypes.size()>0  ) {

            mViewHolder.imageView.setBackgroundResource(mListTypes.get(position).getBgResource());
            mViewHolder.imageView.setImageResource(mListTypes.get(position).getIcon());
            mViewHolder.textView.setText(mListTypes.get(position).getTitle());
            mViewHolder.textViewDesc.setText(mListTypes.get(position).getDescribe());

        }

        return view;
    }

    /**
     * Caches the three child lookups so recycled cells skip findViewById.
     */
    private static class Holder {
        private ImageView imageView;
        private TextView textView;
        private TextView textViewDesc;

        public Holder(View view) {

            textView = view.findViewById(R.id.imgtools_tiltle);
            textViewDesc = view.findViewById(R.id.imgtools_desc);
            imageView = view.findViewById(R.id.imgtools_img);

        }
    }
}
