/*
 * Gives every screen that calls this onCreate the same dark status bar setup, right after the base
 * onCreate.
 */
package com.belrenor.showbizanime.core.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belrenor.basecore.StatusBarUtils;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.darkMode(this, 0xFFFFFF, 1.0F);
    }


}
