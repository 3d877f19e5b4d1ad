/*
 * Hosts a five-page flow in one fragment container and switches pages when its fragments post
 * messages to mMainHander. onCreate makes the status bar transparent, builds an AnimeKeyGen from
 * the "crop_uri" extra, creates every page fragment once and shows the choose page. It then starts
 * AnimeWork with a callback that only logs the init result. A completion message stores the result
 * image path, which result pages read back through getAlgoResultImgPath, and picks the result page
 * from the scene saved in PrefUtil. The back action returns to the choose page, or finishes from
 * there.
 */
package com.belrenor.showbizanime.main.anime.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenor.basecore.PrefUtil;
import com.belrenor.core.AlgoCallback;
import com.belrenor.core.AnimeWork;
import com.belrenor.job.JobExecutors;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.ShowBizApplication;
import com.belrenor.showbizanime.main.anime.key.AnimeKeyGen;
import com.belrenor.showbizanime.main.anime.utils.AnimeAlgoTypeUtils;

public class AnimeActivity extends AppCompatActivity{
    /**
     * Page numbers are both the keys of mFragmentSparseArray and the values held in
     * mCurrentPageNo, so each must be distinct.
     */
    private static final int PAGE_ANIMECHOOSE_NO = 1002;
    private static final int PAGE_ANIMEWORK_NO = 100;
    private static final int PAGE_ANIMESHOW_NO = 101;
    private static final int PAGE_ANIMESHOW_REG_NO = 1004;
    private static final int PAGE_ANIMESHOW_IDPHOTO_NO = 1006;

    /**
     * mMainHander also receives MESSAGE_ID_COMPLETED (0) and MESSAGE_ID_CHOOSEN (1), so all four
     * message codes must differ. PAGE_SET_TITLE_NAME is public so a fragment can post it with the
     * title string as obj.
     */
    private static final int MESSAGE_CHANGE_ACTION_WHITE = 1005;
    public static final int PAGE_SET_TITLE_NAME = 1003;

    private ImageView imageBack;
    private TextView tvTitleName;
    /**
     * Bound to the main looper, so a message posted from any thread changes views and fragments on
     * the UI thread. The same handler is given to the choose and algo fragments in initView.
     */
    private Handler mMainHander = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MESSAGE_ID_COMPLETED:
                    Log.d("@@@","recv mesg:MESSAGE_ID_COMPLETED");
                    // Stored before the page change so the result fragment can read it through
                    // getAlgoResultImgPath once it is attached.
                    mAlgoImagePath = (String)msg.obj;

                    // The scene is read when the message arrives: REGHUMAN goes to page 1004,
                    // IDPHOTO to 1006, and any other scene to the general result page 101.
                    if(PrefUtil.getAlgoScene()== AnimeAlgoTypeUtils.ALGO_TYPE_REGHUMAN){
                        //注册照片有专门页面
                        mCurrentPageNo = PAGE_ANIMESHOW_REG_NO;
                    }else
                    if(PrefUtil.getAlgoScene()== AnimeAlgoTypeUtils.ALGO_TYPE_IDPHOTO){
                        //证件照片专门页面
                        mCurrentPageNo = PAGE_ANIMESHOW_IDPHOTO_NO;

                    }else{
                        mCurrentPageNo = PAGE_ANIMESHOW_NO;
                    }

                    changePageTab(mCurrentPageNo);
                    break;
                case MESSAGE_ID_CHOOSEN:
                    // A choice made on the choose page moves to the conversion page 100.
                    mCurrentPageNo = PAGE_ANIMEWORK_NO;
                    changePageTab(mCurrentPageNo);
                    break;
                case PAGE_SET_TITLE_NAME:
                    String title = (String)msg.obj;
                    // Views are looked up in initView, so a message handled before then changes
                    // nothing.
                    if(tvTitleName!=null){
                        tvTitleName.setText(title);
                    }
                    break;
                case MESSAGE_CHANGE_ACTION_WHITE:
                    if(imageBack!=null){
                        imageBack.setImageResource(R.drawable.action_bar_back_white);                    }
                    if(tvTitleName!=null){
                        tvTitleName.setTextColor(ContextCompat.getColor(AnimeActivity.this,R.color.white));
                    }
                    break;
            }
        }
    };

    public static final int MESSAGE_ID_COMPLETED = 0;
    public static final int MESSAGE_ID_CHOOSEN = 1;

    /**
     * Written by the handler on the main thread and read by fragments through
     * getAlgoResultImgPath; it stays null until the first completion message.
     */
    private volatile String mAlgoImagePath;

    private AnimeKeyGen mAnimeKeyGen;

    /**
     * 当前页面
     */
    private int mCurrentPageNo = PAGE_ANIMECHOOSE_NO;
    /**
     * Built once in initView. Page switches reuse these instances, so the choose fragment shown
     * after going back is the same object that was shown first.
     */
    private SparseArray<Fragment> mFragmentSparseArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        hideStatusBar(getWindow(), true);

        setContentView(R.layout.activity_anime_choose_layout);
        // initData runs first so getAnimeKey already has a value when the fragments created in
        // initView ask for it.
        initData();
        initView();

        AnimeWork.initAnime(ShowBizApplication.getMainContext(),mCallback);
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            String cropuri = intent.getStringExtra("crop_uri");
            // A missing extra hands a null uri to AnimeKeyGen; a null intent leaves mAnimeKeyGen
            // null.
            mAnimeKeyGen = new AnimeKeyGen(cropuri);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        JobExecutors.quitTask();
        super.onDestroy();
    }

    public AnimeKeyGen getAnimeKey(){
        return mAnimeKeyGen;
    }

    public String getAlgoResultImgPath() {
        return mAlgoImagePath;
    }

    private void initView() {
        tvTitleName =  findViewById(R.id.tv_title_name);
        imageBack =  findViewById(R.id.image_back);


        mFragmentSparseArray = new SparseArray<Fragment>();
        mFragmentSparseArray.append(PAGE_ANIMECHOOSE_NO, AnimeChooseFragment.newInstance("choose",mMainHander));
        mFragmentSparseArray.append(PAGE_ANIMEWORK_NO, AnimeAlgoFragment.newInstance("transf",mMainHander));
        mFragmentSparseArray.append(PAGE_ANIMESHOW_NO, AnimeResultFragment.newInstance("show"));
        mFragmentSparseArray.append(PAGE_ANIMESHOW_REG_NO, AnimeRegResultFragment.newInstance("regshow"));
        mFragmentSparseArray.append(PAGE_ANIMESHOW_IDPHOTO_NO, IDPhtotoResultFragment.newInstance("idphoto"));

        // The first page is added; later switches in changePageTab replace whatever is in the
        // container.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragmentSparseArray.get(PAGE_ANIMECHOOSE_NO)).commit();
    }

    private void changePageTab(int tabid) {
        // Only the register result page turns the back icon and title white. The message is
        // queued, so it runs after the current message finishes.
        if(tabid==PAGE_ANIMESHOW_REG_NO){
            mMainHander.sendEmptyMessage(MESSAGE_CHANGE_ACTION_WHITE);
        }

        // tabid must be one of the keys appended in initView. commitAllowingStateLoss does not
        // throw when the state has already been saved, so a result that arrives while the activity
        // is stopped still switches the page.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,mFragmentSparseArray.get(tabid)).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    protected void hideStatusBar(Window window, boolean isTransparent) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //这里是关键，使状态栏透明化
        window.setStatusBarColor(Color.TRANSPARENT);


        // LAYOUT_FULLSCREEN lets the content draw under the status bar. From API 23 with
        // isTransparent set, LIGHT_STATUS_BAR makes the bar's icons dark; otherwise LAYOUT_STABLE
        // is added instead.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isTransparent) {
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        window.getDecorView().setSystemUiVisibility(option); //设置状态栏黑色字体
    }

    public void onActionBack(View view) {
        // Back always goes to the choose page rather than to the previous page, for example from
        // result page 101 straight to 1002. Only on the choose page does it close the activity.
        if(mCurrentPageNo==PAGE_ANIMECHOOSE_NO){
            finish();
        }else{
            changePageTab(PAGE_ANIMECHOOSE_NO);
            mCurrentPageNo = PAGE_ANIMECHOOSE_NO;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    AlgoCallback mCallback = new AlgoCallback(){
        @Override
        public void result(int status,
             int jobTaskType,
             int resultType,
             Object result){
            // Only the init report is handled here, and it is only logged.
            if(jobTaskType==AlgoCallback.INIT_TASK){
                //init
                Log.d("@@@","init algo ret:"+status);
            }
        }
    };


}
