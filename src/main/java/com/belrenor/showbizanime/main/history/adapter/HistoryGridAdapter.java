/*
 * Backs a grid of history images, each loaded by path through Glide and cropped and rounded on the
 * way. The fragment fills it with addData and then calls notifyDataSetChanged itself;
 * setSelectMode switches what a tap does. Outside select mode a tap opens the gallery at the
 * item's position. In select mode a tap flips the item's selected flag and keeps
 * mSelectedHistoryItemList in step, and removeList later uses and clears that list. Both lists
 * hold the same HistoryItem objects.
 */
package com.belrenor.showbizanime.main.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.showbizanime.utils.GlideRoundTransform;

import java.util.ArrayList;

public class HistoryGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Items in grid order; the position given to getView, remove and the gallery indexes into this
     * list.
     */
    private ArrayList<HistoryItem> mHistoryItemList = new ArrayList<>(5);
    /**
     * Holds each selected item at most once, because adding and removing are both guarded by
     * contains.
     */
    private ArrayList<HistoryItem> mSelectedHistoryItemList = new ArrayList<>(5);
    private boolean mIsSelectMode;
    private Holder mViewHolder;

    public HistoryGridAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        if (mHistoryItemList == null && mHistoryItemList.isEmpty()) {
            return 0;
        } else {
            return mHistoryItemList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (mHistoryItemList == null || mHistoryItemList.isEmpty()) {
            return null;
        } else {
            // position must lie inside the list, or ArrayList.get throws.
            return mHistoryItemList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its Holder in its tag, so the two image views are looked
        // up only when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.history_item_view, parent, false);
            mViewHolder = new Holder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (Holder) convertView.getTag();
        }

        if (mHistoryItemList != null && mHistoryItemList.size() > 0) {
            HistoryItem item = mHistoryItemList.get(position);
            // The transforms run in array order: the image is first center-cropped to the view,
            // then rounded by GlideRoundTransform.
            Glide.with(mContext)
                    .load(item.getPath())
                    .transform(new BitmapTransformation[] {new CenterCrop(mContext), new GlideRoundTransform(mContext, 2)})
                    .into(mViewHolder.imageView);

            if (mIsSelectMode) {
                mViewHolder.selectedView.setVisibility(View.VISIBLE);
                // The int form of setAlpha takes 0 to 255, so a selected image is drawn at 30/255,
                // about 12 percent opaque, beneath the selected icon.
                mViewHolder.selectedView.setImageResource(item.isSelected() ? R.drawable.history_selected_icon
                        : R.drawable.history_unselected_icon);
                mViewHolder.imageView.setAlpha(item.isSelected() ? 30 : 255);
                mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap flips the flag, repaints the icon and alpha at once, and mirrors
                        // the change into the selected list; notifyDataSetChanged then redraws the
                        // whole grid.
                        item.setSelected(!item.isSelected());
                        mViewHolder.selectedView.setImageResource(item.isSelected() ? R.drawable.history_selected_icon
                                : R.drawable.history_unselected_icon);
                        mViewHolder.imageView.setAlpha(item.isSelected() ? 30 : 255);

                        if (item.isSelected()) {
                            if (!mSelectedHistoryItemList.contains(item)) {
                                mSelectedHistoryItemList.add(item);
                            }
                        } else {
                            if (mSelectedHistoryItemList.contains(item)) {
                                mSelectedHistoryItemList.remove(item);
                            }
                        }

                        notifyDataSetChanged();
                    }
                });
            } else {
                mViewHolder.selectedView.setVisibility(View.GONE);
                mViewHolder.imageView.setAlpha(255);
                mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the item's index in this adapter's list when the row was
                        // bound.
                        ActivityUtils.startGallery(mContext, position);
                    }
                });
            }
        }

        return convertView;
    }

    public void addData(ArrayList<HistoryItem> list) {
        // Appends without clearing, so the same list added twice shows each item twice; the caller
        // must still call notifyDataSetChanged.
        mHistoryItemList.addAll(list);
    }

    public void setSelectMode(boolean isSelectMode) {
        // Only stores the flag; rows change once the caller calls notifyDataSetChanged.
        mIsSelectMode = isSelectMode;
    }

    public void removeList(ArrayList<HistoryItem> historyItemList) {
        // removeAll drops every element equal to one in the argument; the selection is emptied
        // only afterwards. This order matters when the argument is the selected list itself, since
        // clearing it first would remove nothing.
        mHistoryItemList.removeAll(historyItemList);
        mSelectedHistoryItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties both lists without redrawing the grid.
     */
    public void clear() {
        if (mHistoryItemList != null) {
            mHistoryItemList.clear();
        }
        if (mSelectedHistoryItemList != null) {
            mSelectedHistoryItemList.clear();
        }
    }

    public ArrayList<HistoryItem> getSelectedHistoryItemList() {
        // Returns the live list, not a copy, so the caller sees later toggles and the clear in
        // removeList.
        return mSelectedHistoryItemList;
    }

    public void remove(int position) {
        // Removes by index, and a position past the end throws IndexOutOfBoundsException; the
        // selected list is not touched.
        mHistoryItemList.remove(position);
        notifyDataSetChanged();
    }

    private static class Holder {
        private ImageView imageView;
        private ImageView selectedView;

        public Holder(View itemView) {
            imageView = itemView.findViewById(R.id.history_item_view);
            selectedView = itemView.findViewById(R.id.history_item_selected_view);
        }
    }
}
