/*
 * Shows the signed-in user's nickname on an account screen and offers back and login actions.
 * onCreate inflates the layout and caches the name view, and onResume rereads login state from
 * LoginHelper on each return, so a nickname set during login appears when the user comes back.
 */
package com.belrenor.showbizanime.main.mine.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.belrenor.bizservice.models.account.UserInfo;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.showbizanime.utils.LoginHelper;

/**
 * 我的Activity
 */
public class MineActivity extends AppCompatActivity {
    // UI 部分
    private TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_layout);
        // tvName must be set here, before onResume runs, because getLoginInfo writes to it.
        tvName = findViewById(R.id.mine_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取当前用户信息
        getLoginInfo();
    }

    /**
     * 获取用户账户信息
     */
    private void getLoginInfo() {
        // When nobody is logged in the label keeps its current text; it is not cleared.
        if (LoginHelper.getInstance().isLogin()) {
            UserInfo userInfo = LoginHelper.getInstance().getUserInfo();
            tvName.setText(userInfo.getNickname());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onActionBack(View v) {
        finish();
    }

    public void onLoginClick(View v){
        // The login screen opens only for a logged-out user; taps while logged in do nothing.
        if (!LoginHelper.getInstance().isLogin()) {
            // 未登录跳转
            ActivityUtils.startLoginActivity(this);
        }
    }
}
