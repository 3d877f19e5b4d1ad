/*
 * Hosts a web screen by inflating its layout; there is no logic beyond setContentView.
 */
package com.belrenor.showbizanime.main.mine.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belrenor.showbizanime.R;

public class MineWebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_web_activity_layout);
    }
}
