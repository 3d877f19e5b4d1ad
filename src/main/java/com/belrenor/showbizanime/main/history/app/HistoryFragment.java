/*
 * Runs the history screen. On create it submits a background job that lists saved images, and the
 * job's callback hands them to the grid adapter. The action bar and tool bar report select mode,
 * delete and cancel back through the listener methods, and updateSelectMode applies the mode to
 * all three views together. Delete submits a job with the adapter's selected list, and its
 * callback removes those items from the grid and leaves select mode. A DeletePictureEvent on the
 * EventBus removes one item by position.
 */
package com.belrenor.showbizanime.main.history.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belrenor.event.DeletePictureEvent;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.history.adapter.HistoryGridAdapter;
import com.belrenor.showbizanime.main.history.adapter.HistoryItem;
import com.belrenor.showbizanime.main.history.job.HistoryDeleteRequest;
import com.belrenor.showbizanime.main.history.job.HistoryFetchRequest;
import com.belrenor.showbizanime.main.history.ui.HistoryActionBar;
import com.belrenor.showbizanime.main.history.ui.HistoryToolBar;
import com.belrenor.showbizanime.utils.AnimeJobHelper;
import com.belrenor.showbizanime.utils.job.Future;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HistoryFragment extends Fragment implements HistoryActionBar.OnSelectedModeListener, HistoryToolBar.OnToolListener {

    private HistoryGridAdapter mHistoryGridAdapter;
    private HistoryActionBar mHistoryActionBar;
    private HistoryToolBar mHistoryToolBar;
    private GridView mHistoryGridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFetchCallback uses mHistoryGridAdapter, which is assigned only in onCreateView, so the
        // adapter must exist by the time this job finishes.
        AnimeJobHelper.submitJob(new HistoryFetchRequest(getContext()), true, mFetchCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_fragment_layout, container, false);
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        mHistoryActionBar = view.findViewById(R.id.history_action_bar);
        mHistoryActionBar.setSelectedModeListener(this);
        mHistoryToolBar = view.findViewById(R.id.history_tool_bar);
        mHistoryToolBar.setToolListener(this);

        initGridView(view);

        // Paired with the unregister in onDestroy; a view made again keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initGridView(View view) {
        mHistoryGridView = view.findViewById(R.id.history_grid_view);
        // Each new view gets a new, empty adapter; fetched items go to whichever adapter is
        // current when the fetch callback runs.
        mHistoryGridAdapter = new HistoryGridAdapter(getContext());
        mHistoryGridView.setAdapter(mHistoryGridAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // clear empties both lists without a redraw.
        if (mHistoryGridAdapter != null) {
            mHistoryGridAdapter.clear();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void updateSelectMode(boolean isSelectMode) {
        // The tool bar, action bar and adapter switch together, then the grid is redrawn so each
        // row shows or hides its selection icon.
        mHistoryToolBar.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        mHistoryActionBar.setSelectedMode(isSelectMode);
        mHistoryGridAdapter.setSelectMode(isSelectMode);
        mHistoryGridAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void deleteEvent(DeletePictureEvent event) {
        // The event's position indexes the adapter's list, the same index the grid passes to the
        // gallery.
        mHistoryGridAdapter.remove(event.getPosition());
    }

    @Override
    public void onSelected(boolean isSelectedMode) {
        updateSelectMode(isSelectedMode);
    }

    @Override
    public void onDelete() {
        // This is the adapter's live selected list, so the delete job and the later removeList see
        // the same items.
        ArrayList<HistoryItem> itemList = mHistoryGridAdapter.getSelectedHistoryItemList();
        AnimeJobHelper.submitJob(new HistoryDeleteRequest(itemList), true, mDeleteCallback);
    }

    @Override
    public void onCancel() {
        updateSelectMode(false);
    }

    private AnimeJobHelper.JobCallback mFetchCallback = new AnimeJobHelper.JobCallback() {
        @Override
        public void onFinish(Future future) {
            // A missing future or result leaves the grid unchanged.
            if (future == null || future.get() == null) {
                return;
            }

            // The cast relies on HistoryFetchRequest, submitted in onCreate, building its result
            // as an ArrayList.
            ArrayList<HistoryItem> itemList = (ArrayList<HistoryItem>) future.get();
            mHistoryGridAdapter.addData(itemList);
            mHistoryGridAdapter.notifyDataSetChanged();
        }
    };

    private AnimeJobHelper.JobCallback mDeleteCallback = new AnimeJobHelper.JobCallback() {
        @Override
        public void onFinish(Future future) {
            // removeList takes the items out of the grid before it clears the selection, so the
            // selected items are still there to remove.
            mHistoryGridAdapter.removeList(mHistoryGridAdapter.getSelectedHistoryItemList());
            updateSelectMode(false);
        }
    };
}
