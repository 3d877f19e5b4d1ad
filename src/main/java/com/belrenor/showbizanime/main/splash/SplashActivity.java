/*
 * Launch screen that gates entry on the user's agreement. If the stored "user_login_agree" flag is
 * unset, it shows UserDeclareDialog and navigates nowhere itself. Otherwise it calls UMUtils.init
 * and, after one second, opens CartMainActivity and finishes with a fade-out.
 */
package com.belrenor.showbizanime.main.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.belrenor.showbizanime.main.welcome.widget.UserDeclareDialog;
import com.belrenor.showbizanime.utils.PrefsHelper;
import com.belrenor.showbizanime.utils.UMUtils;

/**
 * 启动页面
 */
public class SplashActivity extends Activity {
    private boolean mIsFirstLaunch = false;
    // 上下文对象
    private Context mContext;
    // 用户声明对话框
    private UserDeclareDialog mAgreeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getBaseContext();
        // 判断用户是否已同意声明
        if (!PrefsHelper.getBooleanValue("user_login_agree", false)) {
            showUpgradeDialog();
        } else {
            jumpHome();
        }
    }

    private void showUpgradeDialog() {
        // Skips showing a dialog on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        // One dialog instance is reused, and the isShowing check prevents showing it twice.
        if (mAgreeDialog == null) {
            mAgreeDialog = new UserDeclareDialog(this);
        }
        if (!mAgreeDialog.isShowing()) {
            mAgreeDialog.show();
        }
    }

    // 跳转HOME
    private void jumpHome() {
        // 调用UM的初始化
        UMUtils.init();
        // The Handler is created on the main thread, so the delayed jump runs there 1000 ms later.
        new Handler().postDelayed(() -> {
            // 跳转HOME
            startActivity(new Intent(SplashActivity.this, CartMainActivity.class));
            finish();
            // 退出渐隐动画
            overridePendingTransition(0, R.anim.alpha_out);
        }, 1000L);
    }
}
