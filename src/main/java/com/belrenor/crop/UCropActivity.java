/*
 * onCreate reads the extras UCrop wrote, applies any bar colours and sets the crop view's height
 * from the screen width and the ratio. It then loads the input file, downsampled so that neither
 * side exceeds MAX_SIDE. cropAndFinish takes the part of the bitmap the GestureCropImageView shows
 * and trims it to the ratio around its centre. It cuts that part from the loaded bitmap, writes it
 * to the output path and returns RESULT_OK. The crop comes from the downsampled bitmap, so its
 * pixel size is in that bitmap's scale.
 */
package com.belrenor.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belrenor.gallery.widget.GestureCropImageView;
import com.belrenor.photo.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Crop screen: the picture can be zoomed and moved under a frame of the asked aspect ratio; done
 * writes the part of the picture inside the frame to the destination.
 */
public class UCropActivity extends Activity {

    /**
     * Caps each side of the loaded bitmap: a 4000 x 3000 file is loaded at sample 2 as 2000 x
     * 1500.
     */
    private static final int MAX_SIDE = 2048;

    private GestureCropImageView mCropView;
    private Bitmap mBitmap;
    private float mAspectX;
    private float mAspectY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_activity_layout);
        Intent intent = getIntent();
        int toolbarColor = intent.getIntExtra(UCrop.Options.EXTRA_TOOLBAR_COLOR, 0);
        // 0 means no colour was given; any other value is a resource id to resolve.
        if (toolbarColor != 0) {
            findViewById(R.id.crop_title_bar).setBackgroundColor(ContextCompat.getColor(this, toolbarColor));
        }
        int statusBarColor = intent.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, 0);
        if (statusBarColor != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
        }
        mAspectX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        mAspectY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);

        mCropView = findViewById(R.id.crop_image_view);
        if (mAspectX > 0 && mAspectY > 0) {
            ViewGroup.LayoutParams params = mCropView.getLayoutParams();
            // Taking the screen width as the view's width, the height follows width * y / x: 1080
            // px at 4:3 gives 810.
            params.height = (int) (getResources().getDisplayMetrics().widthPixels * mAspectY / mAspectX);
            mCropView.setLayoutParams(params);
        }
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // The URI's path is used as a file path. If there is no URI or the file can't be decoded,
        // the bitmap is null and the screen closes.
        mBitmap = input == null ? null : decode(input.getPath());
        if (mBitmap == null) {
            Toast.makeText(this, R.string.crop_load_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mCropView.setImageBitmap(mBitmap);
        findViewById(R.id.crop_back).setOnClickListener(v -> finish());
        findViewById(R.id.crop_done).setOnClickListener(v -> cropAndFinish());
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubling the sample until both sides fit: 5000 wide gives 2500 at 2 and 1250 at 4. For
        // an unreadable file outWidth is -1, the loop doesn't run, and the decode below returns
        // null.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void cropAndFinish() {
        // A rectangle in the loaded bitmap's coordinates, as createBitmap below uses it.
        RectF visible = mCropView.getVisibleBitmapRect();
        float width = visible.width();
        float height = visible.height();
        if (mAspectX > 0 && mAspectY > 0) {
            // the largest part of the visible area with the asked ratio, centred in it
            float ratio = mAspectX / mAspectY;
            // For a visible area of 1000 x 800 and a 4:3 ratio, 1.25 is below 1.33, so the height
            // becomes 1000 / 1.33 = 750.
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        // The trimmed rectangle keeps the visible area's centre.
        int left = Math.round(visible.centerX() - width / 2);
        int top = Math.round(visible.centerY() - height / 2);
        // Each size is cut at the bitmap's far edge and kept at least 1, because createBitmap
        // needs a positive size inside the bitmap.
        int w = Math.max(1, Math.min(Math.round(width), mBitmap.getWidth() - left));
        int h = Math.max(1, Math.min(Math.round(height), mBitmap.getHeight() - top));
        Bitmap cropped = Bitmap.createBitmap(mBitmap, Math.max(0, left), Math.max(0, top), w, h);

        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        String format = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT);
        // 90 when the caller set no quality.
        int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), quality, out);
        } catch (IOException e) {
            // On a failed write, no result is set and the screen stays open for another try.
            Toast.makeText(this, R.string.crop_save_error, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(output.getPath());
        // The output is returned both as the data URI and as the only entry of the list under
        // "data".
        setResult(RESULT_OK, new Intent().setData(output).putStringArrayListExtra(UCrop.EXTRA_RESULT, paths));
        finish();
    }
}
