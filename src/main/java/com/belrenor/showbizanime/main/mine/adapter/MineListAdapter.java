/*
 * RecyclerView adapter showing a list of MineItem rows, each with an icon and a title, and
 * reporting row clicks with the item and its position. getItemViewType returns the single item
 * type for every position, so every holder is an ItemViewHolder inflated from the mine item
 * layout. setData swaps in the caller's list and redraws every row, with no per-item updates.
 */
package com.belrenor.showbizanime.main.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenor.showbizanime.R;

import java.util.ArrayList;

public class MineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0X0001;
    private ArrayList<MineItem> mMineList = new ArrayList<>();
    /**
     * Holds the most recently created holder; onBindViewHolder uses its own local variable
     * instead.
     */
    private ItemViewHolder itemHolder;

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public MineListAdapter(Context context) {
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than VIEW_TYPE_ITEM, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_item_layout, parent, false));
                itemHolder = (ItemViewHolder) holder;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Skips binding when the list is null, empty or shorter than the position, so the holder
        // keeps whatever it showed before.
        if (mMineList == null || mMineList.isEmpty() || mMineList.size() <= position) return;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
                itemHolder.icon.setImageResource(mMineList.get(position).getIcon());
                itemHolder.title.setText(mMineList.get(position).getTitle());
                // The click handler keeps the position from bind time and reads the item from the
                // current list on click, so a listener must be set before any row is clicked.
                itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(mMineList.get(position), position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData counts as empty.
        if (mMineList == null) return 0;
        return mMineList.size();
    }

    /**
     * 记得这里重写返回当前的状态
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(MineItem item, int position);
    }


    public void setData(ArrayList<MineItem> data) {
        // Keeps the list passed in as is, so later changes the caller makes to it show up only
        // after another notify.
        mMineList = data;
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private ImageView icon;      // icon
        private TextView title;  // 名称

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.shop_mine_item);
            title = itemView.findViewById(R.id.mine_item_title);
            icon = itemView.findViewById(R.id.mine_item_icon);
        }

    }

}
