/*
 * RecyclerView adapter that shows each item's icon, loaded through Glide, together with its text.
 * A tapped row's item is passed to the single OnItemClickListener. Unlike the anime result
 * adapter, the image load keeps Glide's default caching.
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
import com.belrenor.showbizanime.R;

import java.util.List;

public class ReghumanResultAdapter extends RecyclerView.Adapter<ReghumanResultAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, so the adapter reflects later changes to the caller's list once it is
     * notified.
     */
    List<ReghumanResultItem> list;
    private OnItemClickListener listener;

    public ReghumanResultAdapter(Context mContext, List<ReghumanResultItem> list) {
        this.mContext = mContext;
        this.list = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View myView;
        ImageView resultView;
        TextView reghumanText;

        public ViewHolder(View itemView) {
            super(itemView);
            myView = itemView;
            resultView = itemView.findViewById(R.id.reghuman_view);
            reghumanText = itemView.findViewById((R.id.reghuman_tiltle));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reghuman_item, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ReghumanResultItem animeResultItem = list.get(position);
        // Default caching applies here, so a repeated icon can be served from memory or disk
        // instead of being loaded again.
        Glide.with(mContext).load(animeResultItem.getIcon())
                .into(holder.resultView);
        holder.reghumanText.setText(animeResultItem.getText());
        // The handler reads the listener at click time and fetches the item by the position
        // captured when the row was bound.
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
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ReghumanResultItem item);
    }
}
