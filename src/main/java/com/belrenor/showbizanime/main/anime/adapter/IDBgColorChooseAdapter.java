/*
 * List adapter for choosing among icon-only items. It binds rows like the title-and-icon chooser
 * but hides each row's text. The item icon is the background, and a checked or unchecked overlay
 * marks the row at mSelectPos. setClickPos changes the selection and redraws, and getStyleName
 * turns the selected item's title resource into a string even though that title is never shown.
 */
package com.belrenor.showbizanime.main.anime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenor.showbizanime.R;

import java.util.ArrayList;
import java.util.List;

public class IDBgColorChooseAdapter extends BaseAdapter {

    /**
     * Only grows through addData; it is never cleared or replaced.
     */
    private ArrayList<AnimeChooseItem> mListTypes = new ArrayList<>(5);

    private Context mContext;
    private Holder mViewHolder;
    /**
     * Selected row index; it starts at 0 and is stored by setClickPos exactly as given.
     */
    private volatile int mSelectPos = 0;

    public IDBgColorChooseAdapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getCount() {
        if (mListTypes == null && mListTypes.isEmpty())
            return 0;
        return mListTypes.size();
    }

    @Override
    public Object getItem(int position) {
        if (mListTypes == null || mListTypes.isEmpty())
            return null;
        return mListTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The Holder kept in the row tag avoids repeating view lookups on recycled rows.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.mine_header_item_view, null);
            mViewHolder = new Holder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (Holder) convertView.getTag();
        }

        if(mListTypes != null && mListTypes.size() > 0) {
            mViewHolder.imageView.setBackgroundResource(mListTypes.get(position).getIcon());
            // The title view is hidden on each bound row, so the layout shared with text rows
            // shows only the icon.
            mViewHolder.textView.setVisibility(View.GONE);
        }
        if(mSelectPos == position)
        {
            mViewHolder.imageView.setImageResource(R.drawable.check_selector);
        }
        else
        {
            mViewHolder.imageView.setImageResource(R.drawable.check_un_selector);
        }
        return convertView;
    }

    /**
     * Nothing is redrawn here; new items appear on the next notifyDataSetChanged, for example one
     * triggered by setClickPos.
     */
    public void addData(List<AnimeChooseItem> arr) {
        mListTypes.addAll(arr);
    }

    private static class Holder {
        private ImageView imageView;
        private TextView textView;

        public Holder(View v) {
            textView = v.findViewById(R.id.mine_order_title);
            imageView = v.findViewById(R.id.mine_order_icon);
        }
    }

    /**
     * Falls back to "other" for an empty list, and to "" if fetching the selected item or its
     * string throws, as happens when mSelectPos is past the end of the list.
     */
    public String getStyleName()
    {
        try {
            if(mListTypes == null || mListTypes.size() == 0)
                return "other";
            else
                return mContext.getString(mListTypes.get(mSelectPos).getTitle());
        }catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    public int getClickPos(){
        return mSelectPos;
    }

    public void setClickPos(final int pos)
    {
        mSelectPos = pos;
        notifyDataSetChanged();
    }
}
