/*
 * Home screen: shows a banner and three tile grids built from the parallel resource arrays in
 * ImageMainInfo, registers a visitor when no user is logged in, and places MineFragment in the
 * content container. Each tile tap stores an algorithm scene through PrefUtil, launches the
 * matching screen through ActivityUtils and logs a click event. When an Intent carrying a "data"
 * path list reaches onActivityResult, the first image is scaled into a fresh file. The stored
 * scene then decides whether the beauty editor or the anime screen opens, so the scene must be set
 * before the picker is launched.
 */
package com.belrenor.showbizanime.main.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belrenor.basecore.PrefUtil;
import com.belrenor.basecore.SBCallback;
import com.belrenor.basecore.StatusBarUtils;
import com.belrenor.bizservice.BizServerIns;
import com.belrenor.event.EventUtils;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.anime.utils.AnimeAlgoTypeUtils;
import com.belrenor.showbizanime.main.anime.utils.AnimeFileUtils;
import com.belrenor.showbizanime.main.app.adapter.ImageMainInfo;
import com.belrenor.showbizanime.main.app.adapter.ImageToolsAdapter;
import com.belrenor.showbizanime.main.app.adapter.ImageToolsItem;
import com.belrenor.showbizanime.main.mine.app.MineFragment;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.showbizanime.utils.LoginHelper;
import com.belrenor.showbizanime.widget.banner.BannerView;
import com.belrenor.showbizanime.widget.banner.MainBannerFactory;
import com.belrenor.showbizanime.widget.banner.MainBannerItem;
import com.belrenor.utils.GalleryActivityUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页，画套程序
 */
public class CartMainActivity extends FragmentActivity {

    /**
     * Two-tile header grid: position 0 opens the ID photo maker and position 1 the cartoon head
     * screen.
     */
    private GridView mGridViewHeaders;
    /**
     * Four-tile grid whose positions 0 to 3 open the beauty, cartoon image, art and reg human
     * pickers in that order.
     */
    private GridView mGridViewImgTools;

    /**
     * One-tile grid whose position 0 opens the QR scanner.
     */
    private GridView mGridViewOtherTools;
    /**
     * Drawer that onMineClick opens from the left edge.
     */
    private DrawerLayout layDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because every findViewById there resolves
        // against it and would return null otherwise.
        setContentView(R.layout.activity_cart_main_layout);

        initViews();
        addFragment();
    }

    /**
     * Builds one ImageToolsItem per entry of RES_IMGHEADERS_BGRES and reads the icon, title and
     * description arrays at the same index, so those arrays must be at least as long or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    private void initImgHeadersView() {
        mGridViewHeaders = findViewById(R.id.gridview_headers);
        int cols = ImageMainInfo.RES_IMGHEADERS_BGRES.length;
        List<ImageToolsItem> headers = new ArrayList<>(cols);

        for (int i = 0; i < cols; i++) {

            ImageToolsItem item = new ImageToolsItem();
            item.setBgResource(ImageMainInfo.RES_IMGHEADERS_BGRES[i]);
            item.setIcon(ImageMainInfo.RES_IMGHEADERS_ICON[i]);
            item.setTitle(ImageMainInfo.RES_IMGHEADERS_TITLE[i]);
            item.setDescribe(ImageMainInfo.RES_IMGHEADERS_DESC[i]);

            headers.add(item);
        }
        // Tile views are inflated with the application context rather than this activity.
        ImageToolsAdapter adapter = new ImageToolsAdapter(getApplicationContext(), headers);
        mGridViewHeaders.setAdapter(adapter);
        mGridViewHeaders
            .setOnItemClickListener(new GridView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Positions follow the array order in ImageMainInfo:
                                            // index 0 is the ID photo tile and index 1 the cartoon
                                            // head tile; any other position does nothing.
                                            if (i == 0) {
                                                onIdHeaderStart(view);
                                            }
                                            if (i == 1) {
                                                onCartoonHeadStart(view);
                                            }
                                        }
                                    }
            );
    }

    /**
     * Same pattern as the header grid, with the tile count taken from RES_IMGTOOLS_BGRES, which
     * holds four entries.
     */
    private void initImgToolsView() {

        mGridViewImgTools = findViewById(R.id.gridview_tools);

        int rows = ImageMainInfo.RES_IMGTOOLS_BGRES.length;
        List<ImageToolsItem> tools = new ArrayList<>(rows);

        for (int i = 0; i < rows; i++) {

            ImageToolsItem item = new ImageToolsItem();
            item.setBgResource(ImageMainInfo.RES_IMGTOOLS_BGRES[i]);
            item.setIcon(ImageMainInfo.RES_IMGTOOLS_ICON[i]);
            item.setTitle(ImageMainInfo.RES_IMGTOOLS_TITLE[i]);
            item.setDescribe(ImageMainInfo.RES_IMGTOOLS_DESC[i]);

            tools.add(item);
        }
        ImageToolsAdapter adapter = new ImageToolsAdapter(getApplicationContext(), tools);
        mGridViewImgTools.setAdapter(adapter);
        mGridViewImgTools
            .setOnItemClickListener(new GridView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Each index matches the tools arrays: 0 beauty, 1
                                            // cartoon image, 2 art, 3 reg human. Reordering those
                                            // arrays without changing these checks would launch
                                            // the wrong feature.
                                            if (i == 0) {
                                                onBeautyImgStart(view);
                                            }
                                            if (i == 1) {
                                                onCartoonImageStart(view);
                                            }
                                            if (i == 2) {
                                                onArtImageStart(view);
                                            }
                                            if (i == 3) {
                                                onRegHumanStart(view);
                                            }
                                        }
                                    }
            );
    }

    /**
     * Sized by RES_OTHER_TOOLS, which holds a single entry, so this grid shows one tile.
     */
    private void initOtherToolsView() {

        mGridViewOtherTools = findViewById(R.id.gridview_othertools);

        int rows = ImageMainInfo.RES_OTHER_TOOLS.length;
        List<ImageToolsItem> tools = new ArrayList<>(rows);

        for (int i = 0; i < rows; i++) {

            ImageToolsItem item = new ImageToolsItem();
            item.setBgResource(ImageMainInfo.RES_OTHER_TOOLS[i]);
            item.setIcon(ImageMainInfo.RES_OTHER_TOOLS_ICON[i]);
            item.setTitle(ImageMainInfo.RES_OTHER_TOOLS_TITLE[i]);
            item.setDescribe(ImageMainInfo.RES_OTHER_TOOLS_DESC[i]);

            tools.add(item);
        }
        ImageToolsAdapter adapter = new ImageToolsAdapter(getApplicationContext(), tools);
        mGridViewOtherTools.setAdapter(adapter);
        mGridViewOtherTools
            .setOnItemClickListener(new GridView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Only position 0 exists, and it opens the QR scanner.
                                            if (i == 0) {
                                                onQRScannerStart(view);
                                            }
                                        }
                                    }
            );
    }

    private void initViews() {
        StatusBarUtils.darkMode(this);
        layDrawer = findViewById(R.id.lay_drawer);

        // The banner gets its view factory, then two local drawable slides, and is started last.
        BannerView view = findViewById(R.id.banner_1);
        view.setViewFactory(new MainBannerFactory());
        List<MainBannerItem> list = new ArrayList<>(2);
        list.add(new MainBannerItem(R.drawable.banner_1));
        list.add(new MainBannerItem(R.drawable.banner_4));
        view.setDataList(list);
        view.start();

        // Visitor registration is requested before the grids are built; its callback only
        // refreshes the token and touches no views.
        visitorRegister();
        initImgHeadersView();
        initImgToolsView();
        initOtherToolsView();

    }

    /**
     * 人生漫画头像
     * @param v
     */
    public void onCartoonHeadStart(View v) {
        // The scene is saved before launching; onActivityResult reads it back with
        // PrefUtil.getAlgoScene to choose where a picked image goes.
        PrefUtil.setAlgoScene(AnimeAlgoTypeUtils.ALGO_TYPE_HEAD);
        ActivityUtils.startCartoonActivity(CartMainActivity.this, AnimeAlgoTypeUtils.ALGO_TYPE_HEAD);
        EventUtils.event("clk_home_cartoon_head");
    }

    /**
     * Uses the ID photo scene and opens the ID maker directly rather than the image picker.
     */
    public void onIdHeaderStart(View v) {
        PrefUtil.setAlgoScene(AnimeAlgoTypeUtils.ALGO_TYPE_IDPHOTO);
        ActivityUtils.startIDMakerActivity(CartMainActivity.this, AnimeAlgoTypeUtils.ALGO_TYPE_IDPHOTO);
        EventUtils.event("clk_home_idmake_head");
    }

    public void onBeautyImgStart(View v) {
        PrefUtil.setAlgoScene(AnimeAlgoTypeUtils.ALGO_TYPE_IMG_BEAUTY);
        // Beauty is the only scene that onActivityResult sends to the beauty editor; every other
        // picker scene goes to the anime screen.
        ActivityUtils.startPicker(CartMainActivity.this, AnimeAlgoTypeUtils.ALGO_TYPE_IMG_BEAUTY);
        EventUtils.event("clk_home_beauty_image");
    }

    public void onRegHumanStart(View v) {
        // Picker-based like beauty, but because the scene differs, the picked image ends up in the
        // anime screen.
        PrefUtil.setAlgoScene(AnimeAlgoTypeUtils.ALGO_TYPE_REGHUMAN);
        ActivityUtils.startPicker(CartMainActivity.this, AnimeAlgoTypeUtils.ALGO_TYPE_REGHUMAN);
        EventUtils.event("clk_home_reghuman_image");
    }

    public void onCartoonImageStart(View v) {
        // The cartoon image scene also routes its picked image to the anime screen.
        PrefUtil.setAlgoScene(AnimeAlgoTypeUtils.ALGO_TYPE_ANIME);
        ActivityUtils.startPicker(CartMainActivity.this, AnimeAlgoTypeUtils.ALGO_TYPE_ANIME);
        EventUtils.event("clk_home_cartoon_image");
    }

    public void onArtImageStart(View v) {
        // The art scene likewise routes its picked image to the anime screen.
        PrefUtil.setAlgoScene(AnimeAlgoTypeUtils.ALGO_TYPE_ART);
        ActivityUtils.startPicker(CartMainActivity.this, AnimeAlgoTypeUtils.ALGO_TYPE_ART);
        EventUtils.event("clk_home_art_image");
    }

    public void onQRScannerStart(View v) {
        // Stores the QR scanner scene and passes the same value to the scanner activity.
        PrefUtil.setAlgoScene(AnimeAlgoTypeUtils.ALGO_TYPE_QR_SCANNER);
        ActivityUtils.startQRScannerActivity(CartMainActivity.this, AnimeAlgoTypeUtils.ALGO_TYPE_QR_SCANNER);
        EventUtils.event("clk_home_idmake_head");
    }

    public void onFilterCameraStart(View v) {
        // Unlike the tile handlers, this leaves the stored scene unchanged and opens the camera
        // with CAMERA_TYPE_CAPTION.
        ActivityUtils.startCameraActivity(this, ActivityUtils.CAMERA_TYPE_CAPTION);
        EventUtils.event("clk_home_camera");
    }

    public void onMineClick(View v) {
        // Opens the drawer from the left edge and logs the tap.
        layDrawer.openDrawer(Gravity.LEFT);

        EventUtils.event("clk_home_mine_head");
    }

    private void addFragment() {
        // MineFragment is tagged with its simple class name, so it can later be found by that tag.
        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.fry_content, new MineFragment(), MineFragment.class.getSimpleName())
            .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from launched screens, so home_show is counted
        // each time this screen becomes visible again.
        EventUtils.event("home_show");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not checked; only the "data" string list in the returned
        // Intent decides what happens.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        List<String> list = data.getStringArrayListExtra("data");
        // Only the first path is used, and a missing or empty list is ignored.
        if (list != null && list.size() > 0) {
            String path = list.get(0);
            Log.d("@@@", "onActivityResult:" + requestCode + " ,data:" + list.get(0) + " resultcode:" + resultCode);
            File file = new File(path);
            // A path that no longer exists on disk is ignored.
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                path = AnimeFileUtils.getNewCameraPhotoPath(getApplicationContext());
                File newFile = new File(path);
                // Any earlier file at the target path is deleted first, so the existence check
                // after scaling reflects only this save.
                if (newFile.exists()) {
                    newFile.delete();
                }
                AnimeFileUtils.scaleImageAndSave(getApplicationContext(), uri, path);

                // The new file exists only if scaleImageAndSave wrote it, so a failed save opens
                // nothing.
                if (newFile.exists()) {

                    Uri newFileUri = Uri.fromFile(newFile);
                    // scene 6 is the beauty editor, the rest go to the anime screen
                    if (PrefUtil.getAlgoScene() == AnimeAlgoTypeUtils.ALGO_TYPE_IMG_BEAUTY) {
                        // The beauty editor receives the path string, while the anime screen
                        // receives a file Uri of the same scaled file.
                        ActivityUtils.startBeautyImgActivity(CartMainActivity.this, path);
                    } else {
                        GalleryActivityUtils.startAnimeActivity(CartMainActivity.this, newFileUri);
                    }
                }

            }

        }
    }

    /**
     * 游客接口
     */
    private void visitorRegister() {
        // Registers a visitor only when no user is logged in; status 0 triggers a token refresh,
        // and any other status is ignored.
        if (!LoginHelper.getInstance().isLogin()) {
            BizServerIns.visitorRegister(new SBCallback() {
                @Override
                public void result(int status, String message, Object data) {
                    if (status == 0) {
                        BizServerIns.reFreshtoken();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling, which finishes this activity.
        super.onBackPressed();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key, the Umeng analytics agent is told the process may end before default
        // handling runs. The key is not consumed, because the result of super is returned.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            MobclickAgent.onKillProcess(CartMainActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
