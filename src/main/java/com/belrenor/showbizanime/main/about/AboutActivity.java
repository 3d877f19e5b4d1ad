/*
 * Shows the app version and an underlined user-agreement link that opens a single reusable
 * UserAgreementDialog.
 */
package com.belrenor.showbizanime.main.about;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrenor.basecore.BaseInfoUtils;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.core.base.BaseActivity;
import com.belrenor.showbizanime.main.about.widget.UserAgreementDialog;

public class AboutActivity extends BaseActivity {

    private UserAgreementDialog mAgreeDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_layout);

        TextView share = findViewById(R.id.useragreement_tv);
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        share.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and then kept, and the isShowing check
                // stops repeated taps from showing it a second time.
                if (mAgreeDialog == null) {
                    mAgreeDialog = new UserAgreementDialog(AboutActivity.this);
                }
                if (!mAgreeDialog.isShowing()) {
                    mAgreeDialog.show();
                }
            }
        });
        TextView ver = findViewById(R.id.app_ver);
        ver.setText(BaseInfoUtils.getClientVersionName());
    }


    public void onActionBack(View view) {
        finish();
    }
}
