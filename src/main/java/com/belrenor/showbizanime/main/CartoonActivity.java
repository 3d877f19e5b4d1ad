/*
 * Shows a cartoon effect preview sized to the screen and lets the user pick a photo from the album
 * or the camera. The picked picture comes back in onActivityResult and is scaled into a fresh
 * camera-photo path. If that file was written, the anime screen opens with it.
 */
package com.belrenor.showbizanime.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.belrenor.basecore.ScreenUtils;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.showbizanime.main.anime.utils.AnimeFileUtils;
import com.belrenor.showbizanime.widget.CartoonEffectView;
import com.belrenor.utils.GalleryActivityUtils;

import java.io.File;
import java.util.ArrayList;

public class CartoonActivity extends Activity {


    private CartoonEffectView cartoonEffectView;


    /**
     * Read from the launching intent's algoScene extra, 0 when absent, and passed on to the
     * picker.
     */
    private int mAlgoScene = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_layout);

        mAlgoScene = getIntent().getIntExtra("algoScene", 0);

        cartoonEffectView = findViewById(R.id.cartoon_effect_view);

        int screenWidth = ScreenUtils.getScreenWidth(this);

        // 效果区域高度为屏幕宽度的 3/4
        ViewGroup.LayoutParams layoutParams = cartoonEffectView.getLayoutParams();
        // The integer division comes first: a 1080-pixel-wide screen gives 3 * 270 = 810, and 1083
        // also gives 810.
        layoutParams.height = 3 * (screenWidth / 4);
        cartoonEffectView.setLayoutParams(layoutParams);
        cartoonEffectView.requestLayout();


    }


    public void onActionBack(View view) {
        onBackPressed();
    }

    public void onAlbumSelect(View view) {
        Log.e("cartoon", "onAlbumSelect");
        ActivityUtils.startPicker(this, mAlgoScene);
    }

    public void onCameraSelect(View view) {
        Log.e("cartoon", "onCameraSelect");
        ActivityUtils.startCameraActivity(this, ActivityUtils.CAMERA_TYPE_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's cropped picture goes on, as a scaled copy, to the anime screen.
        ArrayList<String> files = data == null ? null : data.getStringArrayListExtra("data");
        // Every request and result code is handled alike; only a non-empty data list whose first
        // path exists leads on.
        if (files != null && files.size() > 0 && new File(files.get(0)).exists()) {
            String filePath = AnimeFileUtils.getNewCameraPhotoPath(getApplicationContext());
            File destFile = new File(filePath);
            // The old file is removed first, so that its existence afterwards shows the scaled
            // copy was just saved.
            if (destFile.exists()) destFile.delete();
            AnimeFileUtils.scaleImageAndSave(getApplicationContext(), Uri.fromFile(new File(files.get(0))), filePath);
            if (destFile.exists()) {
                GalleryActivityUtils.startAnimeActivity(this, Uri.fromFile(destFile));
            }
        }
    }


}
