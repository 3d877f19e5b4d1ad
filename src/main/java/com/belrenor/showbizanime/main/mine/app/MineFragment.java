/*
 * Account tab fragment: onCreate builds a fixed list of three entries, and onCreateView binds it
 * into a RecyclerView. Each entry click is routed by position to an activity and logged through
 * EventUtils. The name label shows the nickname on each resume, and a tap on it while logged out
 * opens login. mMineList is the state shared across the lifecycle: filled in onCreate, handed to
 * the adapter in initViews and emptied in onDestroy.
 */
package com.belrenor.showbizanime.main.mine.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrenor.bizservice.models.account.UserInfo;
import com.belrenor.event.EventUtils;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.mine.adapter.MineItem;
import com.belrenor.showbizanime.main.mine.adapter.MineListAdapter;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.showbizanime.utils.LoginHelper;

import java.util.ArrayList;

public class MineFragment extends Fragment {
    // UI 部分
    private RecyclerView mListView;
    private MineListAdapter mMineListAdapter;
    private TextView tvName;
    /**
     * Initial capacity 8; initData puts three items in it.
     */
    private ArrayList<MineItem> mMineList = new ArrayList<>(8);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // Clearing first keeps repeated calls from adding duplicate entries.
        mMineList.clear();
        // Order matters: the click handler maps positions 0, 1 and 2 to history, contact and
        // about, so inserting or reordering items shifts which screen opens. The URL string each
        // item carries is not read by that handler.
        mMineList.add(new MineItem(R.string.mine_history, R.drawable.mine_history, "http://wwww.baidu.com"));
        mMineList.add(new MineItem(R.string.mine_contact_us, R.drawable.mine_contact_us, "http://wwww.baidu.com"));
        mMineList.add(new MineItem(R.string.mine_about_us, R.drawable.mine_about_us, "http://wwww.baidu.com"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        tvName = view.findViewById(R.id.mine_name);
        mListView = view.findViewById(R.id.mine_list);
        // INVISIBLE hides the back image but keeps its layout space, unlike GONE.
        view.findViewById(R.id.image_back).setVisibility(View.INVISIBLE);

        mMineListAdapter = new MineListAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        mListView.setLayoutManager(manager);
        // The data is set before the adapter is attached, and notifyDataSetChanged then forces a
        // full bind.
        mMineListAdapter.setData(mMineList);
        mListView.setAdapter(mMineListAdapter);
        mMineListAdapter.notifyDataSetChanged();
        mMineListAdapter.setOnItemClickListener(new MineListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MineItem item, int position) {
                // Any position other than 0, 1 or 2 is ignored.
                if (position == 0) {
                    EventUtils.event("clk_mine_history");
                    ActivityUtils.startHistoryActivity(getActivity());
                } else if (position == 1) {
                    EventUtils.event("clk_mine_contact");
                    ActivityUtils.startContactActivity(getActivity());
                } else if (position == 2) {
                    EventUtils.event("clk_mine_about");
                    ActivityUtils.startAboutActivity(getActivity());
                }
            }
        });

        tvName.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Logged-in taps do nothing; for logged-out taps the event is recorded after the
                // login screen is launched.
                if (!LoginHelper.getInstance().isLogin()) {
                    // 未登录跳转
                    ActivityUtils.startLoginActivity(getActivity());
                    EventUtils.event("clk_mine_login");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取当前用户信息
        getLoginInfo();
    }

    /**
     * 获取用户账户信息
     */
    private void getLoginInfo() {
        // When logged out the label is left unchanged, so a nickname shown earlier stays after
        // logout.
        if (LoginHelper.getInstance().isLogin()) {
            UserInfo userInfo = LoginHelper.getInstance().getUserInfo();
            tvName.setText(userInfo.getNickname());
        }
    }

    @Override
    public void onDestroy() {
        // Empties the list handed to the adapter in initViews before the fragment is torn down.
        if (mMineList != null) {
            mMineList.clear();
        }
        super.onDestroy();
    }
}
