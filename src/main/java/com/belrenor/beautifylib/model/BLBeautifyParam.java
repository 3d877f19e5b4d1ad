/*
 * Carries a list of picture paths into BLBeautifyActivity as the string list extra EXTRA_IMAGES;
 * the activity opens only the first path.
 */
package com.belrenor.beautifylib.model;

import android.app.Activity;
import android.content.Intent;

import com.belrenor.beautifylib.BLBeautifyActivity;

import java.util.ArrayList;

/**
 * The pictures the beauty editor opens on; startActivity opens it.
 */
public class BLBeautifyParam {

    public static final String EXTRA_IMAGES = "beautify_images";

    private final ArrayList<String> mImages;

    public BLBeautifyParam(ArrayList<String> images) {
        mImages = images;
    }

    public static void startActivity(Activity activity, BLBeautifyParam param) {
        Intent intent = new Intent(activity, BLBeautifyActivity.class);
        // A null list goes in as null, and the activity then shows no picture.
        intent.putStringArrayListExtra(EXTRA_IMAGES, param.mImages);
        activity.startActivity(intent);
    }
}
