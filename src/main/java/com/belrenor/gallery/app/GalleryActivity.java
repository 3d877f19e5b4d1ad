/*
 * Hosts the gallery screen: it sets the gallery activity layout, switches the status bar to dark
 * mode and hides the action bar.
 */
package com.belrenor.gallery.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belrenor.basecore.StatusBarUtils;
import com.belrenor.photo.R;

public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity_layout);
        StatusBarUtils.darkMode(this);
        getSupportActionBar().hide();
    }
}
