/*
 * Supplies the camera screen's filter strip with one cell per FilterInfo, showing its icon and
 * name and marking one position as selected. The list is held by reference from the caller. The
 * selected index starts at 0, so the first filter is marked until setClickPos moves the mark and
 * notifyDataSetChanged makes the grid rebind each visible cell.
 */
package com.belrenor.showbizanime.main.camera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.camera.adapter.model.FilterInfo;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FilterInfo> mListTypes = null;
    private volatile int mSelectPos = 0;
    private Holder mViewHolder;


    public GalleryAdapter(Context context, ArrayList<FilterInfo> types) {
        mListTypes = types;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero items, so the grid asks for no views.
        return mListTypes == null || mListTypes.isEmpty() ? 0 : mListTypes.size();
    }


    @Override
    public Object getItem(int position) {
        return mListTypes != null && !mListTypes.isEmpty() ? mListTypes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            // Cells are inflated only when the grid has none to recycle; recycled cells carry
            // their Holder in the tag, which saves repeating the view lookups.
            convertView = View.inflate(mContext, R.layout.mine_header_item_view, null);
            mViewHolder = new Holder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (Holder) convertView.getTag();
        }
        if (mListTypes != null && mListTypes.size() > 0) {
            mViewHolder.imageView.setBackgroundResource(mListTypes.get(position).getResId());
            mViewHolder.textView.setText(mListTypes.get(position).getName());
            mViewHolder.textView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // The filter icon is the background and the check mark is the foreground image drawn over
        // it, so every bind sets one of the two check drawables, or a recycled cell would keep its
        // old mark.
        if(mSelectPos == position){
            mViewHolder.imageView.setImageResource(R.drawable.check_selector);
        }else{
            mViewHolder.imageView.setImageResource(R.drawable.check_un_selector);
        }

        return convertView;
    }


    public void setClickPos(int pos) {
        mSelectPos = pos;
        notifyDataSetChanged();
    }

    private static class Holder {

        private TextView textView;
        private ImageView imageView;

        public Holder(View itemView) {
            textView = itemView.findViewById(R.id.mine_order_title);
            imageView = itemView.findViewById(R.id.mine_order_icon);
        }
    }
}
