package com.belrenor.beautifylib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.belrenor.baserender.view.ImageEditView;
import com.belrenor.beautifylib.model.BLBeautifyParam;
import com.belrenor.showbizanime.R;

import java.util.ArrayList;

/**
 * Beauty editor: shows the first picture of its BLBeautifyParam through ImageEditView, whose
 * renderer draws it with the beauty filter group.
 */
public class BLBeautifyActivity extends Activity {

    private ImageEditView mImageEditView;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautify_activity_layout);
        mImageEditView = findViewById(R.id.beautify_image_view);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        ArrayList<String> images = getIntent().getStringArrayListExtra(BLBeautifyParam.EXTRA_IMAGES);
        if (images != null && !images.isEmpty()) {
            mBitmap = BitmapFactory.decodeFile(images.get(0));
        }
    }

    /**
     * The preview surface exists once the window has been drawn, so the picture is shown then.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mBitmap != null) {
            mImageEditView.showImage(mBitmap);
        }
    }
}
