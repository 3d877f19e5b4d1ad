/*
 * Screen that gets a source photo from the album picker or the camera. When a result comes back,
 * it scales the first returned image to a fresh camera-photo path and opens the anime screen on
 * that copy. The algoScene extra read in onCreate is only passed on to the picker. Results are
 * read from the "data" string list regardless of request code.
 */
package com.belrenor.showbizanime.main.idhead;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrenor.basecore.ScreenUtils;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.anime.utils.AnimeFileUtils;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.utils.GalleryActivityUtils;

import java.io.File;
import java.util.ArrayList;

public class IDHeadMainActivity extends Activity {
	private ImageView idmakerEffectView;
	/**
	 * Defaults to 0 when the starting intent has no algoScene extra.
	 */
	private int mAlgoScene = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idheadmain_layout);
		mAlgoScene = getIntent().getIntExtra("algoScene",0);
		idmakerEffectView = findViewById(R.id.idmake_effect_view);
		int w = ScreenUtils.getScreenWidth(this);
		ViewGroup.LayoutParams layoutParams = idmakerEffectView.getLayoutParams();
		// Height is three quarters of the screen width, with the division done first: a width of
		// 1080 gives 270 * 3 = 810, and a width of 1081 also gives 810.
		layoutParams.height = w / 4 * 3;
		idmakerEffectView.setLayoutParams(layoutParams);
		idmakerEffectView.requestLayout();
	}

	public void onActionBack(View view) {
		onBackPressed();
	}

	public void onAlbumSelectForID(View view) {
		Log.e("cartoon", "onAlbumSelect");
		ActivityUtils.startPicker(this,mAlgoScene);
	}

	public void onCameraSelectForID(View view) {
		Log.e("cartoon", "onCameraSelect");
		ActivityUtils.startCameraActivity(this, ActivityUtils.CAMERA_TYPE_IDPHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without a result intent there is no file list to read.
		if (data == null) return;
		ArrayList<String> files = data.getStringArrayListExtra("data");
		// Only the first path is used; a missing or empty list does nothing.
		if (null != files && files.size() > 0) {
			String path = files.get(0);
			Log.d("@@@", "onActivityResult:" + requestCode + " ,data:" + files.get(0) + " resultcode:" + resultCode);
			File sourceImage = new File(path);
			if (sourceImage.exists()) {
				Uri uri = Uri.fromFile(sourceImage);
				String filePath = AnimeFileUtils.getNewCameraPhotoPath(getApplicationContext());
				File destFile = new File(filePath);
				// 先删除旧的输出文件，再缩放保存到该路径
				if (destFile.exists()) destFile.delete();
				AnimeFileUtils.scaleImageAndSave(getApplicationContext(), uri, filePath);
				// The anime screen opens only if scaling actually produced the output file.
				if (destFile.exists()) {
					GalleryActivityUtils.startAnimeActivity(this, Uri.fromFile(destFile));
				}
			}
		}
	}
}
