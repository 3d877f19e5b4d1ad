/*
 * A background job that deletes the file at each selected item's path. It returns true when the
 * list is null or empty or is walked without an exception, and false if one is thrown.
 */
package com.belrenor.showbizanime.main.history.job;

import android.util.Log;

import com.belrenor.showbizanime.main.history.adapter.HistoryItem;
import com.belrenor.showbizanime.utils.job.ThreadPool;

import java.io.File;
import java.util.ArrayList;

public class HistoryDeleteRequest implements ThreadPool.Job<Boolean> {

    /**
     * The same list object the caller passed in, not a copy.
     */
    private ArrayList<HistoryItem> mSelectedItemList;

    public HistoryDeleteRequest(ArrayList<HistoryItem> selectedItemList) {
        mSelectedItemList = selectedItemList;
    }


    @Override
    public Boolean run(ThreadPool.JobContext jc) {
        return deleteAllItems();
    }

    private Boolean deleteAllItems() {
        if (mSelectedItemList == null || mSelectedItemList.isEmpty()) {
            return true;
        }

        try {
            Log.e("cottage", "selectedItemList:" + mSelectedItemList.size());
            // Items are tried in turn; an exception ends the loop, so later files stay on disk.
            for (HistoryItem item : mSelectedItemList) {
                String itemPath = item.getPath();
                File file = new File(itemPath);
                file.delete();
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
