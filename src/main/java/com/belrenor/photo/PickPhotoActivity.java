/*
 * Reads a PickConfig from the launching intent, styles the title bar and status bar from it, and
 * shows a grid backed by mPhotos. loadPhotos() walks storage on a background thread and swaps the
 * finished list into mPhotos on the UI thread. A tapped file goes straight to finishWith(), or,
 * when cropping is asked for, to UCrop with a new output file. The crop's result intent is then
 * passed back unchanged.
 */
package com.belrenor.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belrenor.crop.UCrop;
import com.belrenor.photo.util.FilesUtil;
import com.belrenor.photo.widget.PickConfig;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the pictures on the shared storage, newest first. A tap picks one; when the config asks
 * for it the picture is cropped first. The result carries the picture's path as the string list
 * extra "data".
 */
public class PickPhotoActivity extends Activity {

    private PickConfig mConfig;
    private final List<File> mPhotos = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pick_activity_layout);
        Bundle bundle = getIntent().getBundleExtra(PickConfig.EXTRA_CONFIG);
        // A missing config bundle is replaced by an empty one, so every getter falls back to its
        // default: no crop, no colours, three columns.
        mConfig = new PickConfig(bundle == null ? new Bundle() : bundle);
        // 0 means "not set" here, so the layout's own colour stays. A fully transparent colour
        // cannot be chosen this way.
        if (mConfig.getActionBarColor() != 0) {
            findViewById(R.id.pick_title_bar).setBackgroundColor(mConfig.getActionBarColor());
        }
        if (mConfig.getStatusBarColor() != 0) {
            getWindow().setStatusBarColor(mConfig.getStatusBarColor());
        }
        findViewById(R.id.pick_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GridView grid = findViewById(R.id.pick_grid);
        grid.setNumColumns(mConfig.getSpanCount());
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        // position indexes mPhotos directly, which holds because the adapter serves the same list.
        grid.setOnItemClickListener((parent, view, position, id) -> onPicked(mPhotos.get(position)));
        loadPhotos();
    }

    private void loadPhotos() {
        new Thread(() -> {
            final List<File> found = new ArrayList<>();
            // Listing storage recursively is done off the UI thread. The results stay in the local
            // list found until they are posted back.
            collect(Environment.getExternalStorageDirectory(), found, 0);
            // Comparing b to a puts the larger timestamp first, so the newest pictures lead.
            Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            runOnUiThread(() -> {
                // mPhotos is changed only here on the UI thread, right before
                // notifyDataSetChanged, so the grid never reads a half-filled list.
                mPhotos.clear();
                mPhotos.addAll(found);
                mAdapter.notifyDataSetChanged();
                findViewById(R.id.pick_empty).setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    private static void collect(File dir, List<File> out, int depth) {
        // Directories are listed down to depth 6, which is the root and six levels below it.
        // listFiles returns null for a non-directory or an unreadable folder, and that ends the
        // branch.
        File[] files = dir == null || depth > 6 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing makes the extension test case-insensitive, so PHOTO.JPG also counts.
            String name = file.getName().toLowerCase();
            // Hidden files and hidden folders are skipped, along with everything inside those
            // folders.
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, out, depth + 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(file);
            }
        }
    }

    private void onPicked(File photo) {
        if (!mConfig.isNeedCrop()) {
            finishWith(photo.getAbsolutePath());
            return;
        }
        // The crop output path comes from FilesUtil, with the current time in milliseconds as the
        // name.
        File output = new File(FilesUtil.getOriginPhotoPath(this, String.valueOf(System.currentTimeMillis())));
        UCrop crop = UCrop.of(Uri.fromFile(photo), Uri.fromFile(output)).withOptions(mConfig.getCropOptions());
        if (mConfig.isSquareCrop()) {
            crop.withAspectRatio(1, 1);
        }
        // The cropped result comes back in onActivityResult under UCrop.REQUEST_CROP.
        crop.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop, or one with no data, leaves the picker open so another picture can be
        // chosen.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void finishWith(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        // Even a single pick is wrapped in a list under EXTRA_RESULT.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PickConfig.EXTRA_RESULT, paths));
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles the grid's cell. Cells are always the plain ImageViews created below, so
            // the cast holds.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                // Cell height is the screen width divided by the column count; for example 1080 /
                // 3 = 360 px.
                int size = getResources().getDisplayMetrics().widthPixels / mConfig.getSpanCount();
                imageView = new ImageView(PickPhotoActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Glide is called for recycled cells too, so each cell's earlier image is replaced by
            // the new position's picture.
            Glide.with(PickPhotoActivity.this).load(mPhotos.get(position)).centerCrop().into(imageView);
            return imageView;
        }
    }
}
