/*
 * Result screen where the user combines the algorithm output with extra picked images and saves
 * the composition. A frame holds a background image and a list of draggable image layers; in the
 * reghuman scene the first layer shows the result image at newPath. Two picker buttons set
 * selectBg and share one picker call. onActivityResult either loads the picked image as the
 * background, resizing the frame and every layer to its aspect ratio, or sends it through the body
 * algorithm, whose callback writes a PNG and adds it as a new layer. Saving flattens the frame
 * into a bitmap written back over newPath.
 */
package com.belrenor.showbizanime.main.anime.app;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belrenor.basecore.PrefUtil;
import com.belrenor.basecore.ScreenUtils;
import com.belrenor.core.AlgoCallback;
import com.belrenor.core.AnimeWork;
import com.belrenor.dragimageview.DragImageView;
import com.belrenor.photo.util.FilesUtil;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.ShowBizApplication;
import com.belrenor.showbizanime.core.base.BasePermFragment;
import com.belrenor.showbizanime.main.anime.key.AnimeKeyGen;
import com.belrenor.showbizanime.main.anime.utils.AnimeAlgoTypeUtils;
import com.belrenor.showbizanime.main.anime.utils.job.AnimeInsertRequest;
import com.belrenor.showbizanime.main.dialog.Loading;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.showbizanime.utils.BitmapUtil;
import com.belrenor.showbizanime.utils.job.JobSubmitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnimeRegResultFragment extends BasePermFragment {
    private RecyclerView mResultView;
    private Button mSaveBtn;
    /**
     * Path of the algorithm result: it is both the first layer's image and the file that the saved
     * composition overwrites.
     */
    private String newPath;
    private Loading loading;
    private String mAnimeKey;
    private DragImageView mDragImageView;
    private AnimeKeyGen mAnimeKeyGen;

    /**
     * Layers currently in the frame. savePic and setImageViewBgSize walk it, and each delete
     * listener removes its layer from both the frame and this list.
     */
    private List<DragImageView> dragImageViewList = new ArrayList<>();
    private ImageView imageViewBg;
    private FrameLayout flImageBg;
    /**
     * First path from the last picker result; the algorithm callback derives its output file name
     * from it.
     */
    private String selectImagePath;
    /**
     * Which picker button was pressed last: true sends the next picker result to the background,
     * false to the body algorithm.
     */
    private boolean selectBg;


    public static Fragment newInstance(String _pageName) {
        AnimeRegResultFragment f = new AnimeRegResultFragment();
        Bundle b = new Bundle();
        b.putString("pagename", _pageName);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnimeActivity activity = (AnimeActivity) getActivity();
        mAnimeKeyGen = activity.getAnimeKey();
        // Derived once here; onPermissionsResult uses it to name the photo it inserts.
        mAnimeKey = mAnimeKeyGen.getAnimeKey(mAnimeKeyGen.getAnimeUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.anime_reg_display_fragment_layout_new, container, false);
        initView(mContentView);
        return mContentView;
    }

    private void initView(View view){
        newPath = ((AnimeActivity)getActivity()).getAlgoResultImgPath();
        mSaveBtn = view.findViewById(R.id.btnregsavemedia);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePic();
            }
        });

        mDragImageView = view.findViewById(R.id.drag_imageview);
        // The result image becomes the first layer only in this scene. In other scenes this view
        // is hidden and never enters dragImageViewList, but setImageViewBgSize still reads its
        // layout params.
        if (PrefUtil.getAlgoScene() == AnimeAlgoTypeUtils.ALGO_TYPE_REGHUMAN) {
            mDragImageView.setVisibility(View.VISIBLE);
            mDragImageView.setImage(newPath);
            mDragImageView.setmOnPasterDeleteIconClickListener(new DragImageView.OnPasterDeleteIconClickListener() {
                @Override
                public void onDeleteIconClick(DragImageView v) {
                    v.setVisibility(View.INVISIBLE);
                    flImageBg.removeView(v);
                    dragImageViewList.remove(v);
                }
            });
            dragImageViewList.add(mDragImageView);
        }else {
            mDragImageView.setVisibility(View.GONE);
        }



        imageViewBg = view.findViewById(R.id.anime_reg_display_view);
        flImageBg = view.findViewById(R.id.fl_image_bg);
        view.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBg = true;
                // Both buttons open the same picker, and onActivityResult ignores the request
                // code, so only selectBg tells the two results apart.
                ActivityUtils.startPickerForFragment(getActivity(),AnimeRegResultFragment.this, 5);
            }
        });
        view.findViewById(R.id.btn_matting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBg = false;
                ActivityUtils.startPickerForFragment(getActivity(),AnimeRegResultFragment.this, 5);
            }
        });
    }

    /**
     * 添加DragImageView
     * @param newPhotoPath2
     */
    private void addDragImageView(String newPhotoPath2) {
        // Inflated against flImageBg without attaching, so it gets layout params of the frame's
        // type; it is then added explicitly after it is registered in the list.
        DragImageView dragImageView = (DragImageView) LayoutInflater.from(getContext()).inflate(R.layout.layout_item_drag_image_view, flImageBg,false);
        dragImageView.setImage(newPhotoPath2);
        dragImageView.setmOnPasterDeleteIconClickListener(new DragImageView.OnPasterDeleteIconClickListener() {
            @Override
            public void onDeleteIconClick(DragImageView v) {
                v.setVisibility(View.INVISIBLE);
                flImageBg.removeView(v);
                dragImageViewList.remove(v);
            }
        });

        dragImageViewList.add(dragImageView);


        flImageBg.addView(dragImageView);

    }


    private void savePic(){
        showLoading();
        loading.setLoadingMsg("保存中..");

        // hideBg is called on every layer before the capture, so the flattened image is drawn in
        // that state; nothing here shows the backgrounds again.
        for (DragImageView imageView : dragImageViewList) {
            imageView.hideBg();
        }

        Bitmap bitmap = createBitmap(flImageBg);
        // Overwrites the algorithm result file with the composed frame.
        BitmapUtil.saveBitmapToFile(bitmap, newPath);

        // The media insert runs only with storage permission. Without it, it is asked for and the
        // screen stays open with the file written.
        if(isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            JobSubmitUtils.getThreadPool().submit(new AnimeInsertRequest(getContext(), newPath));
        else {
            loading.dismiss();
            return;
        }

        Toast.makeText(getContext(),"保存成功",Toast.LENGTH_SHORT).show();
        loading.dismiss();
        getActivity().finish();
    }


    private Bitmap createBitmap(View view) {
        // The frame must already be laid out, because Bitmap.createBitmap throws
        // IllegalArgumentException for a width or height of 0. draw renders the frame and its
        // children at their current positions.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; any result that carries a data list is
        // handled.
        if (data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("data");
        if (paths != null && paths.size() > 0) {
            selectImagePath = paths.get(0);
            if (selectBg) {
                // Glide decodes the picked file and hands the bitmap to the target. Because the
                // memory cache is skipped, picking the same path twice decodes it again.
                Glide.with(getActivity()).load(paths.get(0)).asBitmap().skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        setImageViewBgSize(resource);
                    }
                });
            } else {
                // Decoding and the algorithm start run on this thread; the loading dialog stays up
                // until the callback closes it.
                doworkForRegBody(paths.get(0));
            }
        }
    }

    @Override
    protected void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_PERMISSION_CODE is handled. It inserts the photo whose path comes from
        // mAnimeKey.
        if(requestCode == REQUEST_PERMISSION_CODE) {
            JobSubmitUtils.getThreadPool().submit(new AnimeInsertRequest(getContext(), FilesUtil.getNewPhotoPath(getContext(),mAnimeKey)));
        }
    }

    /**
     * Fits the background to the screen width minus 20 dp and keeps the bitmap's aspect ratio.
     * Example: on a 1080 px screen where 20 dp is 60 px the width is 1020 px, and a 2000x1500
     * bitmap gets 1020*1500/2000 = 765 px of height. The frame takes the same size. Every layer is
     * given mDragImageView's own params object at that size, so all layers share one LayoutParams
     * instance.
     */
    private void setImageViewBgSize(Bitmap bitmap) {
        int screenWidth = ScreenUtils.getWidth(getActivity());
        int width = screenWidth - ScreenUtils.dip2px(getActivity(), 20.0F);

        ViewGroup.LayoutParams layoutParams = flImageBg.getLayoutParams();
        ViewGroup.LayoutParams dragLayoutParams = mDragImageView.getLayoutParams();
        ViewGroup.LayoutParams imageBglayoutParams = imageViewBg.getLayoutParams();

        imageBglayoutParams.width = width;
        imageBglayoutParams.height = width * bitmap.getHeight() / bitmap.getWidth();

        layoutParams.height = imageBglayoutParams.height;
        layoutParams.width = imageBglayoutParams.width;

        dragLayoutParams.height = imageBglayoutParams.height;
        dragLayoutParams.width = imageBglayoutParams.width;


        imageViewBg.setLayoutParams(imageBglayoutParams);
        imageViewBg.setImageBitmap(bitmap);

        flImageBg.setLayoutParams(layoutParams);

        for (DragImageView imageView : dragImageViewList) {
            imageView.setHasSetParamsForView(false);
            imageView.setLayoutParams(dragLayoutParams);
        }

    }

    private void showLoading() {
        // One dialog is created lazily and reused by every save and every algorithm run.
        if (loading == null) {
            loading = new Loading(getContext());
        }
        loading.show();
    }

    AlgoCallback mCallback = new AlgoCallback() {
        @Override
        public void result(int status, int jobTaskType, final int resultType, Object result) {
            // The result may arrive after the screen is gone; with no live activity the callback
            // returns before touching views or the dialog.
            if (getActivity() == null) {
                return;
            }
            if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            loading.loadDismiss();
            // Only a successful algorithm task adds a layer. Any other result just closes the
            // loading dialog.
            if (jobTaskType == AlgoCallback.ALGO_TASK && status == AlgoCallback.SUCCESS) {
                // The output file is named from selectImagePath through the key generator and the
                // file helper. It is written only for a non-null Bitmap result, but a layer
                // pointing at this path is added for every successful algorithm result.
                final String newPhotoPath = FilesUtil.getNewPhotoPath(getContext(),AnimeKeyGen.getAnimeTempPath(selectImagePath));
                if (resultType == AlgoCallback.RESULT_TYPE_BITMAP && result != null) {
                    Bitmap bitmap = (Bitmap)result;
                    BitmapUtil.saveBitmapToPNGFile(bitmap, newPhotoPath);
                }


                // Posted through imageViewBg so the layer is added on the main thread, whichever
                // thread delivers the result.
                imageViewBg.post(new Runnable() {
                    @Override
                    public void run() {
                        addDragImageView(newPhotoPath);
                    }
                });

            }
        }
    };


    private void doworkForRegBody(String url) {
        showLoading();
        // Style index saved by the chooser screen's grid; it is 0 unless another item was tapped.
        int style = PrefUtil.getAnimeStyle();
        Bitmap bmp = getBitmapFromUrl(url);
        // A picture that can't be read adds no layer.
        if (bmp == null) {
            loading.loadDismiss();
            return;
        }
        Log.d("@@@Bitmap", "w:" + bmp.getWidth() + " h:" + bmp.getHeight() + " style:" + style);
        // Passes the application context to the algorithm; mCallback receives the outcome.
        AnimeWork.doRegPhoto(bmp, style, ShowBizApplication.getMainContext(), mCallback);
    }

    /**
     * A file over 4 MiB (4*1024*1024 = 4194304 bytes) is always halved, and quartered if a side
     * of the half still exceeds 1920 px. A smaller file is halved only if a side exceeds 1920 px,
     * so a 4000x3000 image becomes 2000x1500. A missing or unreadable file returns null.
     */
    private Bitmap getBitmapFromUrl(String url) {
        Bitmap bmp = null;
        File file = new File(url);
        long fileSize = 0L;
        if (file.exists()) {
            fileSize = file.length();
            Log.d("@@@","file size:"+fileSize);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // files over 4 MB are decoded at half size
            if (fileSize > 4194304L) {
                options.inSampleSize = 2;
                options.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeFile(url, options);
                if (bmp == null) {
                    return null;
                }
                Log.d("@@@","size too big,resize1:"+bmp.getWidth()+","+bmp.getHeight());
                // Example: a 4000x3000 file over 4 MiB first decodes at half size to 2000x1500.
                // Since 2000 exceeds 1920, it is decoded again at a quarter, 1000x750.
                if (bmp.getWidth() > 1920 || bmp.getHeight() > 1920) {
                    options.inSampleSize = 4;
                    options.inJustDecodeBounds = false;
                    bmp = BitmapFactory.decodeFile(url, options);
                    Log.d("@@@","size too big,resize2:"+bmp.getWidth()+","+bmp.getHeight());
                }
            }else{
                bmp = BitmapFactory.decodeFile(url);
                if (bmp == null) {
                    return null;
                }
                // The full-size decode is kept when both sides are at most 1920. Otherwise the
                // file is decoded a second time at half size, so 3000x2000 becomes 1500x1000.
                if (bmp.getWidth() > 1920 || bmp.getHeight() > 1920) {
                    options.inSampleSize = 2;
                    options.inJustDecodeBounds = false;
                    bmp = BitmapFactory.decodeFile(url, options);
                    Log.d("@@@","size too big,resize3:"+bmp.getWidth()+","+bmp.getHeight());
                }
                Log.d("@@@","load bitmap:"+bmp.getWidth()+","+bmp.getHeight());
            }
        }
        return bmp ;
    }


}
