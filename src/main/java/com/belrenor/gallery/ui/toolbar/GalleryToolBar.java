/*
 * Builds a horizontal row of equal-width tabs from a GalleryTabAdapter. For the tab titled with
 * the more-menu string, it also prepares a dropdown list anchored to that tab. setAdapter stores
 * the adapter, sets the weight sum to the item count and fills the row. showPopWindow then
 * displays the dropdown, which exists only once such a tab has been added.
 */
package com.belrenor.gallery.ui.toolbar;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.belrenor.gallery.ui.toolbar.adapter.GalleryTabAdapter;
import com.belrenor.gallery.ui.toolbar.item.GalleryTabItem;
import com.belrenor.photo.R;

import java.util.ArrayList;

public class GalleryToolBar extends LinearLayout {

    private GalleryTabAdapter mAdapter;
    private ListPopupWindow mMenuPopWindow;

    public GalleryToolBar(Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);
    }

    public GalleryToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
    }

    public GalleryToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
    }

    public void addItemView() {
        final GalleryTabAdapter adapter = mAdapter;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final GalleryTabItem item = adapter.getItem(i);
            if (null != item) {
                // Views are appended without clearing existing children, so a second pass adds a
                // full duplicate set. Null items are skipped, yet they are still counted in the
                // weight sum set by setAdapter.
                final View onlyItemView = adapter.getView(i, this);
                this.addView(onlyItemView);
                int title = item.getTitle();

                //有弹出框的初始化
                if (title == R.string.gallery_menu_more) {
                    addPopWindow(onlyItemView);
                }
            }
        }
    }


    public void setAdapter(GalleryTabAdapter adapter) {
        mAdapter = adapter;
        // Each tab view carries weight 1, so a sum equal to the count gives every tab an equal
        // share. With 4 items, each tab gets a quarter of the width.
        this.setWeightSum(adapter.getCount());

        addItemView();
    }

    public void addPopWindow(View anchor) {
        /* 标题字符串 */
        ArrayList<String> list = new ArrayList<>(5);
        list.add("详细信息");
        list.add("复制");
        list.add("设置为");

        // Each call replaces the previous window, so with several more-menu tabs only the last
        // anchor is kept.
        mMenuPopWindow = new ListPopupWindow(getContext());
        mMenuPopWindow.setAdapter(new ArrayAdapter<>(getContext(), R.layout.gallert_menu_pop_layout, list));
        // The width is in pixels, so the popup's physical size varies with screen density.
        mMenuPopWindow.setWidth(300);
        mMenuPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuPopWindow.setAnchorView(anchor);
        // The popup is modal, so it receives touch and key input while it is shown.
        mMenuPopWindow.setModal(true);
        mMenuPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row click just closes the list; the chosen position is not acted on.
                mMenuPopWindow.dismiss();
            }
        });
    }

    public void showPopWindow() {
        // This throws NullPointerException if no more-menu tab was added, because the window is
        // created only in addPopWindow.
        mMenuPopWindow.show();
    }
}
