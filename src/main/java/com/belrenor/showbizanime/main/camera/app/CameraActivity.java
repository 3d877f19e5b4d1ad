/*
 * Runs a live camera preview with a beauty slider and a filter strip, takes a snapshot from the
 * rendered frame, and sends the picture on according to the camera_type extra read in initData.
 * Setup runs initData before initView, and only once both storage and camera permissions are held,
 * either in onCreate or in the permission result callback. A shutter tap registers a raw-pixel
 * callback on the preview; the frame it receives is written as a JPEG to a new path, and the type
 * decides whether the shot gets a thumbnail and a save job, goes to cropping, or goes to the anime
 * screen. A photo picked from a gallery instead returns through onActivityResult, which scales it
 * into a new photo path before opening the anime screen.
 */
package com.belrenor.showbizanime.main.camera.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.belrenor.basecore.BaseActivity;
import com.belrenor.basecore.PrefUtil;
import com.belrenor.baserender.callback.GPURawDataCallback;
import com.belrenor.baserender.model.StreamAVOption;
import com.belrenor.baserender.view.StreamLiveCameraView;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.anime.utils.AnimeAlgoTypeUtils;
import com.belrenor.showbizanime.main.anime.utils.AnimeFileUtils;
import com.belrenor.showbizanime.main.anime.utils.job.AnimeInsertRequest;
import com.belrenor.showbizanime.main.anime.widget.AnimeChooseGridView;
import com.belrenor.showbizanime.main.camera.adapter.GalleryAdapter;
import com.belrenor.showbizanime.main.camera.adapter.model.FilterInfo;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.showbizanime.utils.GlideRoundTransform;
import com.belrenor.showbizanime.utils.job.JobSubmitUtils;
import com.belrenor.utils.GalleryActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CameraActivity extends BaseActivity implements View.OnClickListener {
    private StreamLiveCameraView mLiveCameraView;
    private StreamAVOption streamAVOption;
    private Button mBtnBeauty;
    private Button mBtnFilter;
    private SeekBar mSeekBarBeauty;
    private AnimeChooseGridView mFilterChooseView;
    private GalleryAdapter mAdapter;
    private ArrayList<FilterInfo> mDatas = new ArrayList<>();
    /**
     * Records which bottom panel is open: 0 means none, 0x01 the beauty slider, 0x10 the filter
     * grid. The two buttons and a tap on the preview move between these states, so at most one
     * panel is visible.
     */
    private volatile int mShowBeautyStatus = 0;
    private ImageView mImgviewSnapshot;
    private ImageView mGalleryView;
    /**
     * Path of the last snapshot, written by the snapshot callback and read later by the handler
     * when it loads the thumbnail.
     */
    private String filepath;
    /**
     * Decides what happens after a snapshot and which gallery opens; it stays 0 when the launching
     * intent has no camera_type extra.
     */
    private volatile int mCameraType = 0;

    private final static int MSG_TYPE_UPDATETHUMB = 0x00;

    /**
     * Bound to the main looper, so the delayed thumbnail load touches the ImageView on the UI
     * thread whatever thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_TYPE_UPDATETHUMB){
                if (!TextUtils.isEmpty(filepath)) {
                    loadGlideIllustWithCache(filepath, -1, mGalleryView);
                }
            }
        }
    };

    private void loadGlideIllustWithCache(String url,int width,ImageView imageView) {
        // Caching is off both in memory and on disk, so each call decodes the file as it is on
        // disk now instead of a stale copy; the image is center-cropped and then rounded.
        Glide.with(this)
                .load(url)
                .skipMemoryCache(true)
                .transform(new CenterCrop(this), new GlideRoundTransform(this, 2))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Both permissions must be granted before any setup. If either is missing, nothing is
        // initialized here and the screen waits for onRequestPermissionsResultCallback to run
        // initData and initView.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                initData();
                initView();
            }
        } else {
            // Older releases grant the manifest permissions at install.
            initData();
            initView();
        }
    }

    public void onCameraBack(View view) {
        onBackPressed();
    }

    private void initData() {
        String[] tagNames = getResources().getStringArray(R.array.filter_names);
        TypedArray array = getResources().obtainTypedArray(R.array.filter_icons);
        // Names and icons come from two parallel resource arrays matched by index; an icon entry
        // that is not a resource yields -1 as its id.
        for (int i = 0; i < tagNames.length; i++) {
            FilterInfo info = new FilterInfo();
            info.setName(tagNames[i]);
            info.setResId(array.getResourceId(i, -1));
            mDatas.add(info);
        }

        Intent intent = getIntent();
        if (intent.hasExtra("camera_type")) {
            mCameraType = intent.getIntExtra("camera_type", 0);
        }
    }

    private void setFilterChooseView() {
        mFilterChooseView = findViewById(R.id.recyview_filter);
        mAdapter = new GalleryAdapter(CameraActivity.this, mDatas);
        mFilterChooseView.setAdapter(mAdapter);
        // One column per filter lays every filter out in a single row.
        mFilterChooseView.setNumColumns(mDatas.size());
        mFilterChooseView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid position is passed straight to the preview as the filter index, so the
                // order of the resource arrays decides which filter each cell selects.
                mAdapter.setClickPos(position);
                mLiveCameraView.setFilter(position);
            }
        });
    }

    private void initView() {
        mLiveCameraView = findViewById(R.id.camera_View);
        mLiveCameraView.setOnClickListener(this);
        streamAVOption = new StreamAVOption();
        // The preview is set up first because the slider, filter grid and shutter listeners
        // registered below all call into mLiveCameraView.
        mLiveCameraView.init(this, streamAVOption);
        LinearLayout layoutSnapshot = findViewById(R.id.layout_snapshot);
        layoutSnapshot.setOnClickListener(this);
        mSeekBarBeauty = findViewById(R.id.seekbar_beayty);
        mSeekBarBeauty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps slider progress to a fraction: progress 50 sets a beauty value of 0.5.
                mLiveCameraView.setBeautyValue((float) progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setFilterChooseView();
        mBtnBeauty = findViewById(R.id.btn_beauty);
        mBtnBeauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From state 0 or 0x10 the slider opens, closing the filter grid if it was open;
                // from 0x01 it closes. Any other value is ignored.
                switch (mShowBeautyStatus) {
                    case 0:
                        mSeekBarBeauty.setVisibility(View.VISIBLE);
                        mShowBeautyStatus = 0x01;
                        break;
                    case 0x01:
                        mSeekBarBeauty.setVisibility(View.INVISIBLE);
                        mShowBeautyStatus = 0x00;
                        break;
                    case 0x10:
                        mFilterChooseView.setVisibility(View.INVISIBLE);
                        mSeekBarBeauty.setVisibility(View.VISIBLE);
                        mShowBeautyStatus = 0x01;
                        break;
                    default:
                        break;
                }
            }
        });
        mBtnFilter = findViewById(R.id.btn_filter);
        mBtnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the beauty button: it opens the filter grid from 0 or 0x01, hiding the
                // slider in the latter case, and closes it from 0x10.
                switch (mShowBeautyStatus) {
                    case 0:
                        mFilterChooseView.setVisibility(View.VISIBLE);
                        mShowBeautyStatus = 0x10;
                        break;
                    case 0x01:
                        mSeekBarBeauty.setVisibility(View.INVISIBLE);
                        mFilterChooseView.setVisibility(View.VISIBLE);
                        mShowBeautyStatus = 0x10;
                        break;
                    case 0x10:
                        mFilterChooseView.setVisibility(View.INVISIBLE);
                        mShowBeautyStatus = 0x00;
                        break;
                    default:
                        break;
                }

            }
        });
        mImgviewSnapshot = findViewById(R.id.imgview_snapshot);
        mImgviewSnapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shutter does not capture directly; it hooks the next raw RGBA frame from the
                // renderer and does all the work inside that callback.
                mLiveCameraView.setGPUDataCallback(new GPURawDataCallback() {
                    @Override
                    public void outputBytes(int[] rgba, int width, int height) {
                        // The frame arrives as packed int pixels, which become an ARGB_8888 bitmap
                        // of the reported width and height.
                        Bitmap btp = Bitmap.createBitmap(rgba, width, height, Bitmap.Config.ARGB_8888);
                        // The callback clears itself on its first frame; each new tap registers a
                        // fresh one.
                        mLiveCameraView.setGPUDataCallback(null);
                        File out = null;
                        // A fresh path is taken for each shot and kept in filepath, which the
                        // thumbnail handler reads later.
                        filepath =  AnimeFileUtils.getNewCameraPhotoPath(getApplicationContext());
                        if(btp != null && !TextUtils.isEmpty(filepath)){
                            out = new File(filepath);

                            FileOutputStream outputStream;
                            try {
                                outputStream = new FileOutputStream(out);
                                // Quality 100 is the maximum JPEG quality; the stream is flushed
                                // and closed before anything else reads the file.
                                btp.compress(Bitmap.CompressFormat.JPEG, 100,outputStream);
                                outputStream.flush();
                                outputStream.close();
                                Log.d("@@@","jpg:" + filepath + " Type" + mCameraType );

                                // Posting through the main-looper handler keeps the Glide load and
                                // the ImageView update on the UI thread; the 200 ms delay starts
                                // after the file has been closed.
                                if(mCameraType == ActivityUtils.CAMERA_TYPE_CAPTION){
                                    Message msg = Message.obtain();
                                    msg.what = MSG_TYPE_UPDATETHUMB;
                                    mHandler.sendMessageDelayed(msg, 200);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A shot that could not be written goes nowhere.
                                return;
                            }
                            // These dispatch steps run only when writing succeeded, because the
                            // catch returns early.
                            if (mCameraType == ActivityUtils.CAMERA_TYPE_CAPTION){
                                // Caption shots are also handed to a background pool as an
                                // AnimeInsertRequest, but only while storage permission is held.
                                saveAndBoradcast(filepath);
                            }
                            if(mCameraType == ActivityUtils.CAMERA_TYPE_CROP){
                                //跳转到裁剪界面
                                ActivityUtils.startCropActivity(CameraActivity.this,filepath);
                            }
                            if(mCameraType == ActivityUtils.CAMERA_TYPE_IDPHOTO){
                                // The ID-photo type passes the saved file to the anime screen as a
                                // file Uri, and the camera is closed further down.
                                Uri uri = Uri.fromFile(out);
                                ActivityUtils.startAnimeActivity(CameraActivity.this,uri);
                            }

                        }

                        // The filter camera stays open to show the thumbnail, and the crop
                        // (type 1) hands its picture back to this screen.
                        if (mCameraType == ActivityUtils.CAMERA_TYPE_IDPHOTO) {
                            Log.d("@@@","finish. Type" + mCameraType);
                            finish();
                        }
                    }
                });
            }
        });

        ImageView changeCamera = findViewById(R.id.changecamera_img);
        changeCamera.setOnClickListener(this);

        mGalleryView = findViewById(R.id.gallery_img);
        mGalleryView.setOnClickListener(this);

        ImageView bgImageView = findViewById(R.id.img_idselfbg);
        // The background overlay shows only when the stored algorithm scene is the ID-photo one,
        // regardless of the camera_type extra.
        if (PrefUtil.getAlgoScene() == AnimeAlgoTypeUtils.ALGO_TYPE_IDPHOTO) {
            bgImageView.setVisibility(View.VISIBLE);
        } else {
            bgImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When write permission is not held, the insert job is skipped without any message.
     */
    private void saveAndBoradcast(String filePath){
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            JobSubmitUtils.getThreadPool().submit(new AnimeInsertRequest(this.getApplicationContext(),filePath));
        }
    }
    @Override
    public void onRequestPermissionsResultCallback(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            boolean success = true;
            // Every result must be granted. The flag also stays true for an empty permissions
            // array, in which case setup still runs.
            for (int index = 0; index < permissions.length; index++) {
                success = success && (grantResults[index] == PackageManager.PERMISSION_GRANTED);
            }
            if (success) {
                initData();
                initView();
            } else {
                Toast.makeText(this, getString(R.string.camera_menu_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A thumbnail update still waiting must not load into the destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        // The preview is never created if permissions were refused, hence the null check.
        if (null != mLiveCameraView) {
            mLiveCameraView.destroy();
        }

    }

    @Override
    public void onClick(View v) {
        // Tapping the preview or the snapshot area closes whichever panel is open and resets the
        // state to 0.
        if (v.getId() == R.id.camera_View || v.getId() == R.id.layout_snapshot) {
            mSeekBarBeauty.setVisibility(View.INVISIBLE);
            mFilterChooseView.setVisibility(View.INVISIBLE);
            mShowBeautyStatus = 0x00;
        }
        if (v.getId() == R.id.changecamera_img) {
            mLiveCameraView.swapCamera();
        }
        if(v.getId() == R.id.gallery_img){
            openAPPGallery();
        }
    }

    private void openAPPGallery() {
        // Crop mode opens the head picker and closes the camera, ID-photo mode opens the ID-photo
        // picker and keeps the camera open, and any other type opens the system gallery app.
        if (mCameraType == ActivityUtils.CAMERA_TYPE_CROP) {
            ActivityUtils.startPicker(this, AnimeAlgoTypeUtils.ALGO_TYPE_HEAD);
            finish();
        } else if (mCameraType == ActivityUtils.CAMERA_TYPE_IDPHOTO) {
            ActivityUtils.startPicker(this, AnimeAlgoTypeUtils.ALGO_TYPE_IDPHOTO);
        }else {
            openSysGallery();
        }
    }
    private void openSysGallery(){
        // startActivity throws when no app handles the gallery category; the exception is printed
        // and the tap does nothing.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_GALLERY);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request code is handled the same way. Only an intent carrying a non-empty string
        // list under "data" is used, and only its first entry.
        if (data == null) {
            return;
        }
        ArrayList<String> pathlist = data.getStringArrayListExtra("data");
        if (pathlist != null && pathlist.size() > 0) {
            String photoPath = pathlist.get(0);
            Log.d("@@@","onActivityResult:" + requestCode + " ,data:" + pathlist.get(0) + " resultcode:" + resultCode);

            File file = new File(photoPath);
            if (file.exists()) {
                Uri sourceUri = Uri.fromFile(file);
                String fileSave = AnimeFileUtils.getNewCameraPhotoPath(getApplicationContext());
                File destFile = new File(fileSave);
                // Any file already at the new path is removed, so the existence check after
                // scaling passes only for output written now.
                if(destFile.exists()){
                    destFile.delete();
                }

                // The chosen photo is scaled into the new path rather than used in place; if no
                // file appears there, the screen stays open and nothing else happens.
                AnimeFileUtils.scaleImageAndSave(getApplicationContext(),sourceUri,fileSave);
                if(destFile.exists()){
                    Uri destUri = Uri.fromFile(destFile);
                    GalleryActivityUtils.startAnimeActivity(CameraActivity.this,destUri);
                    finish();
                }
            }
        }


    }
}
