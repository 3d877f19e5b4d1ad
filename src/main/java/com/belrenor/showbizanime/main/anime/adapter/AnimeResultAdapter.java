/*
 * RecyclerView adapter that shows result images with a title under each. Every image is loaded
 * from its path through Glide with both memory and disk caching turned off. A tap on a row passes
 * the item at that position to the single OnItemClickListener set through setOnItemClickListener.
 */
package com.belrenor.showbizanime.main.anime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrenor.showbizanime.R;

import java.util.List;

public class AnimeResultAdapter extends RecyclerView.Adapter<AnimeResultAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The list is kept by reference, so later changes to the caller's list appear after a notify
     * call.
     */
    List<AnimeResultItem> list;
    private OnItemClickListener listener;

    public AnimeResultAdapter(Context mContext, List<AnimeResultItem> list) {
        this.mContext = mContext;
        this.list = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View myView;
        ImageView resultView;
        TextView reslutText;

        public ViewHolder(View itemView) {
            super(itemView);
            myView = itemView;
            resultView = itemView.findViewById(R.id.result_view);
            reslutText = itemView.findViewById(R.id.result_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.amine_rv_item, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AnimeResultItem animeResultItem = list.get(position);
        // With caching off, every bind decodes the image again from its path. This costs time
        // while scrolling but never shows an older image that was stored for the same path.
        Glide.with(mContext).load(animeResultItem.getResultPath())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.resultView);
        holder.reslutText.setText(animeResultItem.getReslutTitle());
        // The listener is read at click time, so one set after binding still gets clicks; the item
        // is looked up by the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(list.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(AnimeResultItem item);
    }
}
