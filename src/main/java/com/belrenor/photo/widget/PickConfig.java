/*
 * Wraps a Bundle with typed getters. Its Builder fills a separate Bundle under the same keys and
 * sends it as the EXTRA_CONFIG extra. The picker rebuilds a PickConfig from that extra, so the key
 * strings are what the two sides share. Absent keys read as false, as 0, or as the default stated
 * in the getter.
 */
package com.belrenor.photo.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belrenor.crop.UCrop;
import com.belrenor.photo.PickPhotoActivity;

/**
 * Settings of the photo picker. Builder.build() opens the picker for a result, with the scene as
 * the request code, from the fragment when one is given, else from the activity. The picked (and,
 * when asked, cropped) picture comes back as the string list extra "data".
 */
public class PickConfig {

    public static final int MODE_SINGLE_PICK = 1;

    public static final String EXTRA_CONFIG = "pick_config";
    /**
     * Key of the result's string list of picked paths.
     */
    public static final String EXTRA_RESULT = "data";

    /**
     * Written by the Builder and read back by the getters, so a renamed key silently turns the
     * value into its default on the reading side.
     */
    static final String KEY_NEED_CROP = "need_crop";
    static final String KEY_SQUARE_CROP = "square_crop";
    static final String KEY_NEED_CAMERA = "need_camera";
    static final String KEY_ACTION_BAR_COLOR = "action_bar_color";
    static final String KEY_STATUS_BAR_COLOR = "status_bar_color";
    static final String KEY_CROP_OPTIONS = "crop_options";
    static final String KEY_MAX_PICK_SIZE = "max_pick_size";
    static final String KEY_SPAN_COUNT = "span_count";
    static final String KEY_PICK_MODE = "pick_mode";
    static final String KEY_SCENE = "scene";

    /**
     * Kept as given rather than copied, so later changes to the bundle show through the getters.
     */
    private final Bundle mBundle;

    public PickConfig(Bundle bundle) {
        mBundle = bundle;
    }

    public boolean isNeedCrop() {
        return mBundle.getBoolean(KEY_NEED_CROP);
    }

    public boolean isSquareCrop() {
        return mBundle.getBoolean(KEY_SQUARE_CROP);
    }

    public int getActionBarColor() {
        // Returns 0 when unset, and PickPhotoActivity treats 0 as "keep the layout colour".
        return mBundle.getInt(KEY_ACTION_BAR_COLOR);
    }

    public int getStatusBarColor() {
        return mBundle.getInt(KEY_STATUS_BAR_COLOR);
    }

    public UCrop.Options getCropOptions() {
        Bundle options = mBundle.getBundle(KEY_CROP_OPTIONS);
        // With no stored options, an empty bundle is wrapped instead of null.
        return new UCrop.Options(options == null ? new Bundle() : options);
    }

    public int getSpanCount() {
        // Three columns unless spanCount() stored another number.
        return mBundle.getInt(KEY_SPAN_COUNT, 3);
    }

    public static class Builder {
        private final Activity mActivity;
        private Fragment mFragment;
        /**
         * Every setter writes into this bundle, and build() sends this bundle itself as the extra.
         */
        private final Bundle mBundle = new Bundle();

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder isneedcrop(boolean needCrop) {
            mBundle.putBoolean(KEY_NEED_CROP, needCrop);
            return this;
        }

        public Builder actionBarcolor(int color) {
            mBundle.putInt(KEY_ACTION_BAR_COLOR, color);
            return this;
        }

        public Builder statusBarcolor(int color) {
            mBundle.putInt(KEY_STATUS_BAR_COLOR, color);
            return this;
        }

        public Builder isneedcamera(boolean needCamera) {
            mBundle.putBoolean(KEY_NEED_CAMERA, needCamera);
            return this;
        }

        public Builder isSqureCrop(boolean square) {
            mBundle.putBoolean(KEY_SQUARE_CROP, square);
            return this;
        }

        public Builder setUropOptions(UCrop.Options options) {
            // Stores the options' bundle, which getCropOptions() wraps again on the picker side.
            mBundle.putBundle(KEY_CROP_OPTIONS, options.getOptionBundle());
            return this;
        }

        public Builder maxPickSize(int size) {
            mBundle.putInt(KEY_MAX_PICK_SIZE, size);
            return this;
        }

        public Builder spanCount(int count) {
            mBundle.putInt(KEY_SPAN_COUNT, count);
            return this;
        }

        public Builder scene(int scene) {
            mBundle.putInt(KEY_SCENE, scene);
            return this;
        }

        public Builder fragment(Fragment fragment) {
            mFragment = fragment;
            return this;
        }

        public Builder pickMode(int mode) {
            mBundle.putInt(KEY_PICK_MODE, mode);
            return this;
        }

        public void build() {
            Intent intent = new Intent(mActivity, PickPhotoActivity.class);
            intent.putExtra(EXTRA_CONFIG, mBundle);
            // The scene doubles as the request code, and is 0 if scene() was never called. The
            // caller's onActivityResult can tell pickers apart by it.
            int requestCode = mBundle.getInt(KEY_SCENE);
            // Starting from the fragment sends the result to that fragment's onActivityResult
            // instead of the activity's.
            if (mFragment != null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                mActivity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
