/*
 * Backs a horizontal photo pager with a list of file paths. Each item is a PhotoItemView inflated
 * from a layout, and binding hands it the path at its position to decode. addPhotoData replaces
 * the whole list, removeList trims one entry at a time, and getPath gives callers bounds-checked
 * access.
 */
package com.belrenor.gallery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrenor.gallery.ui.PhotoItemView;
import com.belrenor.photo.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mPhotoPathList = new ArrayList<>(10);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_photo_item_layout, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the root of the item layout being a PhotoItemView.
        PhotoItemView photoItemView = (PhotoItemView) holder.itemView;
        photoItemView.updateView(mPhotoPathList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        if (null != mPhotoPathList && !mPhotoPathList.isEmpty()) {
            return mPhotoPathList.size();
        }else {
            return 0;
        }
    }

    /**
     * Replaces rather than appends and sends no change notification, so the caller must notify, as
     * GalleryFragment does with notifyDataSetChanged.
     */
    public void addPhotoData(ArrayList<String> photoDataList){
        mPhotoPathList.clear();
        mPhotoPathList.addAll(photoDataList);
    }

    /**
     * Out-of-range positions give an empty string instead of throwing, and share checks for it
     * with TextUtils.isEmpty.
     */
    public String getPath(int position){
        if (position >= 0 && position < getItemCount()) {
            return mPhotoPathList.get(position);
        }
        return "";
    }

    /**
     * Positions outside the list are ignored. The removal is notified as one, so the later pages
     * move up to their shifted positions.
     */
    public void removeList(int position){
        if (position >= 0 && position < getItemCount()) {
            mPhotoPathList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
