/*
 * A static contact screen: it inflates its layout, switches the status bar to dark mode and closes
 * on the back action.
 */
package com.belrenor.showbizanime.main.mine.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belrenor.basecore.StatusBarUtils;
import com.belrenor.showbizanime.R;

public class MineContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_contact_activity_layout);
        // Runs after setContentView and passes a color and an alpha of 1.0F to
        // StatusBarUtils.darkMode.
        StatusBarUtils.darkMode(this, 0xFFFFFF, 1.0F);
    }

    public void onActionBack(View v) {
        finish();
    }
}
