/*
 * A background job that lists the app's cache folder, found through FilesUtil, and wraps each file
 * whose absolute path contains tmpalgo01 as an unselected HistoryItem.
 */
package com.belrenor.showbizanime.main.history.job;

import android.content.Context;

import com.belrenor.photo.util.FilesUtil;
import com.belrenor.showbizanime.main.history.adapter.HistoryItem;
import com.belrenor.showbizanime.utils.job.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryFetchRequest implements ThreadPool.Job<List<HistoryItem>> {

    private Context mContext;

    public HistoryFetchRequest(Context context) {
        mContext = context;
    }

    @Override
    public List<HistoryItem> run(ThreadPool.JobContext jc) {
        return queryAllItems();
    }

    private List<HistoryItem> queryAllItems() {
        List<HistoryItem> historyItemList = new ArrayList<>();
        try {
            String filePath = FilesUtil.getCacheFile(mContext);
            File file = new File(filePath);
            // listFiles returns null when the path is not a readable directory; the loop then
            // throws, the catch absorbs it, and the empty list is returned.
            File[] files = file.listFiles();

            for (int i = 0; i < files.length; i++){
                File f = files[i];
                if (f.getAbsolutePath().contains("tmpalgo01")) {
                    HistoryItem item = new HistoryItem(f.getAbsolutePath(), false);
                    historyItemList.add(item);
                }
            }

        } catch (Exception e) {

        }

        // Never null; an error partway returns only the items found before it.
        return historyItemList;
    }
}
