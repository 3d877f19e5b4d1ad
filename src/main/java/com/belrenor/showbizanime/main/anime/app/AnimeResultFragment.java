/*
 * Shows the algorithm's result image, whose file path comes from the host AnimeActivity, with a
 * save button that queues an AnimeInsertRequest on a shared thread pool and then closes the
 * activity. In the head scene, a horizontal list offers the result and the original image, and
 * tapping one reloads it into the main view with Glide's caches skipped. onCreate takes the key
 * generator from the activity before any view exists. The save path and the permission callback
 * then read the fields that onCreate and initView stored.
 */
package com.belrenor.showbizanime.main.anime.app;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belrenor.basecore.PrefUtil;
import com.belrenor.basecore.ScreenUtils;
import com.belrenor.photo.util.FilesUtil;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.core.base.BasePermFragment;
import com.belrenor.showbizanime.main.anime.adapter.AnimeResultAdapter;
import com.belrenor.showbizanime.main.anime.adapter.AnimeResultItem;
import com.belrenor.showbizanime.main.anime.key.AnimeKeyGen;
import com.belrenor.showbizanime.main.anime.utils.AnimeAlgoTypeUtils;
import com.belrenor.showbizanime.main.anime.utils.job.AnimeInsertRequest;
import com.belrenor.showbizanime.utils.job.JobSubmitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnimeResultFragment extends BasePermFragment {

    private ImageView mAnimeView;
    /**
     * Derived once in onCreate from the generator's own URL; only the permission callback reads
     * it, to name the file it saves.
     */
    private String mAnimeKey;
    private AnimeKeyGen mAnimeKeyGen;
    private RecyclerView mResultView;
    /**
     * Result image path, read from the activity in initView. It is both shown and handed to the
     * save job, and may be null or empty, in which case the image view keeps its layout default.
     */
    private String newPath;
    private Button mSaveBtn;

    public static Fragment newInstance(String pageName) {
        Fragment fragment = new AnimeResultFragment();
        Bundle argument = new Bundle();
        argument.putString("pagename", pageName);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AnimeActivity, or this cast throws ClassCastException. onCreate runs
        // before onCreateView, so the key is ready before any view or click needs it.
        mAnimeKeyGen = ((AnimeActivity) getActivity()).getAnimeKey();
        mAnimeKey = mAnimeKeyGen.getAnimeKey(mAnimeKeyGen.getAnimeUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.anime_display_fragment_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mAnimeView = view.findViewById(R.id.anime_display_view);
        // Read on every view creation, so a recreated view shows whatever path the activity holds
        // at that moment.
        newPath = ((AnimeActivity) getActivity()).getAlgoResultImgPath();
        if (!TextUtils.isEmpty(newPath)) {
            mAnimeView.setImageURI(Uri.fromFile(new File(newPath)));
        }
        initRecyclerView(view);
        mSaveBtn = view.findViewById(R.id.btnsavemedia);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without write permission it is asked for, and the screen stays open.
                if (!savePic()) {
                    return;
                }
                // The toast and finish follow the submit call without waiting for the job, so they
                // report that the save was queued.
                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        });
    }


    /**
     * A save is queued only if write permission is already granted; otherwise it is asked for and
     * false is returned.
     */
    private boolean savePic() {
        boolean bRet = isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(bRet)
        {
            AnimeInsertRequest animeInsertRequest = new AnimeInsertRequest(getContext(), newPath);
            JobSubmitUtils.getThreadPool().submit(animeInsertRequest);
        }
        return bRet;
    }

    @Override
    protected void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only REQUEST_PERMISSION_CODE is handled. This path saves the file named from the anime
        // key, not newPath.
        if (requestCode == REQUEST_PERMISSION_CODE)
        {
            AnimeInsertRequest animeInsertRequest = new AnimeInsertRequest(getContext(), FilesUtil.getNewPhotoPath(getContext(), mAnimeKey));
            JobSubmitUtils.getThreadPool().submit(animeInsertRequest);
        }
    }

    private void initRecyclerView(View view) {
        mResultView = view.findViewById(R.id.result_effect_view);
        // Only the head scene shows the comparison list; any other scene hides the view and skips
        // the adapter setup.
        int chooseScene = PrefUtil.getAlgoScene();
        if(chooseScene != AnimeAlgoTypeUtils.ALGO_TYPE_HEAD)
        {
            mResultView.setVisibility(View.GONE);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mResultView.setLayoutManager(layoutManager);

        // Padding is in raw pixels, 100 on each side, not converted from dp.
        mResultView.setPadding(100, 0, 100, 0);
        List<AnimeResultItem> mResultList = new ArrayList<>(3);

        String path = ((AnimeActivity) getActivity()).getAlgoResultImgPath();
        Log.d("@@@", "eff:" + path);
        // Item 0 is the algorithm result and item 1 the original input URL, so the adapter's click
        // hands back one of these two paths.
        mResultList.add(new AnimeResultItem(path, getString(R.string.headreslut)));

        String animeUrl = ((AnimeActivity) getActivity()).getAnimeKey().getAnimeUrl();
        mResultList.add(new AnimeResultItem(animeUrl, getString(R.string.headorig)));

        final AnimeResultAdapter adapter = new AnimeResultAdapter(getContext(), mResultList);
        mResultView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AnimeResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final AnimeResultItem result) {
                if (!TextUtils.isEmpty(result.getResultPath())) {
                    // Skipping both caches makes Glide read the source again on each tap, so a
                    // file rewritten at the same path shows its new pixels.
                    Glide.with(getActivity()).load(result.getResultPath()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mAnimeView);
                } else {
                    Glide.with(getActivity()).load(result.getResultPath()).asBitmap().into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int iw = resource.getWidth();
                            int ih = resource.getHeight();
                            // Both box sides are 400 dp converted to pixels, so the box is square.
                            int rw = ScreenUtils.dip2px(getContext(),400);
                            int rh = ScreenUtils.dip2px(getContext(),400);
                            float ar1 = iw / ih;
                            int nh = rh;
                            int nw = rw;
                            // Because iw / ih is integer division, ar1 is at least 1 exactly when
                            // the width is not smaller than the height. With a box side of 1200,
                            // an 800x400 bitmap keeps nw 1200 and gets nh 1200*400/800 = 600; a
                            // 300x600 bitmap keeps nh 1200 and gets nw 600.
                            if (ar1 >= 1) {
                                nh = rw * ih / iw;
                            } else {
                                nw = rh * iw / ih;
                            }
                            ViewGroup.LayoutParams layoutParams = mAnimeView.getLayoutParams();
                            Glide.with(getActivity()).load(result.getResultPath()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mAnimeView);
                        }
                    });
                }
            }
        });

    }
}
