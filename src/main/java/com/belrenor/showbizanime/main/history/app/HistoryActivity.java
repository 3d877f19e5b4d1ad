/*
 * Hosts the history screen: it sets the layout, adjusts the status bar through StatusBarUtils, and
 * onActionBack, which takes a View so a layout onClick can call it, closes the activity.
 */
package com.belrenor.showbizanime.main.history.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belrenor.basecore.StatusBarUtils;
import com.belrenor.showbizanime.R;

public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity_layout);

        StatusBarUtils.darkMode(this, 0xFFFFFF, 1.0f);
    }

    public void onActionBack(View view) {
        finish();
    }
}
