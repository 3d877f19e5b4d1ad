/*
 * A builder that fills a single Intent. of() stores the source and destination URIs,
 * withAspectRatio and withOptions add extras, and start() targets UCropActivity and starts it for
 * a result with REQUEST_CROP. withOptions copies the Options bundle into the intent at call time,
 * so options set after that call are lost. The keys are package-private so that UCropActivity
 * reads them back under the same names.
 */
package com.belrenor.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;

/**
 * Opens the crop screen on a picture. The cropped picture is written to the destination and its
 * path comes back in the result as the string list extra "data".
 */
public class UCrop {

    /**
     * Compare the requestCode against this in onActivityResult to recognise the crop result.
     */
    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "crop_input_uri";
    static final String EXTRA_OUTPUT_URI = "crop_output_uri";
    static final String EXTRA_ASPECT_RATIO_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_RATIO_Y = "crop_aspect_y";
    /**
     * Key of the one-element path list; the cropped file's URI is also set as the result's data.
     */
    static final String EXTRA_RESULT = "data";

    private final Intent mCropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        mCropIntent.putExtra(EXTRA_INPUT_URI, source);
        mCropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /**
     * Only the ratio x / y counts: 16 and 9 give a frame about 1.78 times as wide as it is tall.
     * The activity ignores the ratio unless both values are positive.
     */
    public UCrop withAspectRatio(float x, float y) {
        mCropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        mCropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        mCropIntent.putExtras(options.getOptionBundle());
        return this;
    }

    /**
     * The component is set only here, because it needs the activity as its package context.
     */
    public void start(Activity activity) {
        mCropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(mCropIntent, REQUEST_CROP);
    }

    /**
     * Output format and quality, and the crop screen's bar colours (colour resources).
     */
    public static class Options {
        static final String EXTRA_COMPRESSION_FORMAT = "crop_compression_format";
        static final String EXTRA_COMPRESSION_QUALITY = "crop_compression_quality";
        static final String EXTRA_STATUS_BAR_COLOR = "crop_status_bar_color";
        static final String EXTRA_TOOLBAR_COLOR = "crop_toolbar_color";

        private final Bundle mOptionBundle;

        public Options() {
            this(new Bundle());
        }

        public Options(Bundle bundle) {
            mOptionBundle = bundle;
        }

        public Bundle getOptionBundle() {
            return mOptionBundle;
        }

        /**
         * Stored as the enum name; the activity turns it back with valueOf and uses JPEG when it
         * is absent.
         */
        public void setCompressionFormat(Bitmap.CompressFormat format) {
            mOptionBundle.putString(EXTRA_COMPRESSION_FORMAT, format.name());
        }

        /**
         * The activity uses 90 when no quality has been set.
         */
        public void setCompressionQuality(int quality) {
            mOptionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        /**
         * Colour resource ids, not colour values: the activity resolves them with
         * ContextCompat.getColor, and 0 keeps the layout's own colour.
         */
        public void setStatusBarColor(@ColorRes int color) {
            mOptionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setToolbarColor(@ColorRes int color) {
            mOptionBundle.putInt(EXTRA_TOOLBAR_COLOR, color);
        }
    }
}
