/*
 * Shows a horizontally paged set of images with a toolbar offering share and delete. The image
 * paths come from the list passed to newInstance or, failing that, from files in the app cache
 * directory whose paths contain a marker string. The start page comes from the arguments or the
 * activity intent. Both actions read the current page from GalleryViewPager and resolve it to a
 * path through GalleryAdapter, so the pager's tracked position and the adapter list must stay in
 * step.
 */
package com.belrenor.gallery.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belrenor.event.DeletePictureEvent;
import com.belrenor.gallery.adapter.GalleryAdapter;
import com.belrenor.gallery.ui.GalleryViewPager;
import com.belrenor.gallery.ui.toolbar.GalleryToolBar;
import com.belrenor.gallery.ui.toolbar.adapter.GalleryTabAdapter;
import com.belrenor.gallery.ui.toolbar.item.GalleryTabItem;
import com.belrenor.photo.R;
import com.belrenor.photo.util.FilesUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GalleryFragment extends Fragment {

    /**
     * The page to show first; onCreate sets it and initPageView uses it once the pager exists.
     */
    private int mSelectPosition = 0;

    private GalleryViewPager mGalleryPager;
    private GalleryAdapter mGalleryAdapter;
    private GalleryToolBar mToolBar;

    /**
     * Arguments survive fragment recreation, so onCreate and initPageView restore the list and the
     * position from them instead of keeping them in fields. A null list falls back to the
     * cache-directory scan.
     */
    public static GalleryFragment newInstance(ArrayList<String> fullList, int position) {
        GalleryFragment photoGalleryFragment = new GalleryFragment();
        final Bundle args = new Bundle();
        args.putStringArrayList("images", fullList);
        args.putInt("pos", position);
        photoGalleryFragment.setArguments(args);
        return photoGalleryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start page comes from the "pos" argument that newInstance stores or else from the
        // host activity's intent extra "select_pos", and defaults to 0 when both are absent.
        Intent intent =  getActivity().getIntent();
        if (intent != null) {
            mSelectPosition = intent.getIntExtra("select_pos" , 0);
        }
        if (getArguments() != null) {
            mSelectPosition = getArguments().getInt("pos", mSelectPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gallery_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager is built before the toolbar, so mGalleryPager and mGalleryAdapter exist before
        // any menu click can reach share or deletePicture.
        initPageView(view);
        initToolBar(view);
    }

    private void initToolBar(View view) {
        mToolBar = view.findViewById(R.id.gallery_tool_bar);
        GalleryTabAdapter galleryTabAdapter = new GalleryTabAdapter(getContext());
        // Only share and delete tabs are added, and the click handler matches menu ids against the
        // same string resource ids.
        ArrayList<GalleryTabItem> mTabList = new ArrayList<>(4);
        mTabList.add(new GalleryTabItem(R.drawable.gallery_menu_share, R.string.gallery_menu_share, false));
        mTabList.add(new GalleryTabItem(R.drawable.gallery_menu_delete, R.string.gallery_menu_delete, false));
        galleryTabAdapter.addTabList(mTabList);
        galleryTabAdapter.setOnMenuClickListener(new GalleryTabAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(int menuId) {
                if (menuId == R.string.gallery_menu_delete) {
                    deletePicture();
                } else if (menuId == R.string.gallery_menu_more) {
                    mToolBar.showPopWindow();
                } else if (menuId == R.string.gallery_menu_share) {
                    share();
                }
            }
        });
        mToolBar.setAdapter(galleryTabAdapter);
    }

    private void share() {
        int position = mGalleryPager.getCurrentPosition();
        String path = mGalleryAdapter.getPath(position);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Failures anywhere in this block are logged and otherwise ignored, so the user sees no
        // message.
        try {
            // The file is decoded to a bitmap and inserted into the system media store, which
            // returns a content URI string. The share intent carries that URI, not the raw path.
            // Each share adds a new media store entry titled with the current time in
            // milliseconds.
            Bitmap decodeFile = BitmapFactory.decodeFile(path);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            String path2 = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), decodeFile, "IMG" + System.currentTimeMillis(), null);
            Uri uri = Uri.parse(path2);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(shareIntent, "\u54bb\u53d8\u5206\u4eab");
            startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deletePicture() {
        try {
            // Order: the file is deleted, then its adapter entry is removed, then
            // DeletePictureEvent is posted with the same index. Subscribers therefore receive the
            // index as it was before the removal. No page or a file that stays ends here.
            int position = mGalleryPager.getCurrentPosition();
            String path = mGalleryAdapter.getPath(position);
            File file = new File(path);
            if (!file.delete()) {
                return;
            }

            mGalleryAdapter.removeList(position);
            EventBus.getDefault().post(new DeletePictureEvent(position));

            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPageView(View rootView) {

        ArrayList<String> fullList = new ArrayList<>();
        try {
            // Any exception while scanning, including listFiles returning null for a missing
            // directory, leaves fullList empty.
            String assetsFile = FilesUtil.getCacheFile(getContext());
            File pathFile = new File(assetsFile);
            File[] files = pathFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Only files whose absolute path contains this marker are shown, in whatever order
                // listFiles returns them.
                if (file.getAbsolutePath().contains("tmpalgo01")) {
                    fullList.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
        }
        // A list given to newInstance replaces the cache-directory list.
        if (getArguments() != null && getArguments().getStringArrayList("images") != null) {
            fullList = getArguments().getStringArrayList("images");
        }

        mGalleryPager = rootView.findViewById(R.id.gallery_recycler_view);
        mGalleryAdapter = new GalleryAdapter();
        // The adapter is filled before it is attached and is then notified, because addPhotoData
        // sends no notification itself.
        mGalleryAdapter.addPhotoData(fullList);
        mGalleryPager.setAdapter(mGalleryAdapter);
        mGalleryAdapter.notifyDataSetChanged();

        // scrollToPosition jumps to the start page without animation. init records the same index,
        // so getCurrentPosition is right before the user first swipes.
        mGalleryPager.scrollToPosition(mSelectPosition);
        mGalleryPager.init(mSelectPosition);
    }
}
