/*
 * Shows an ID-photo result image, whose path comes from the host AnimeActivity, with a grid of
 * background or hair colour choices that a radio group switches between. A tap starts
 * AnimeWork.doChangeIdBgColor with mCallback. The callback writes the returned bitmap over the
 * same file and posts a delayed message to a main-thread Handler, which reloads the file with
 * Glide's caches skipped. When the view is built, the image is decoded and AnimeWork is asked for
 * two neck points, whose JSON answer the same Handler parses into mNeckLeftPoint and
 * mNeckRightPoint. mIsWorking blocks further taps until a callback comes back, and saving queues
 * an AnimeInsertRequest on a shared thread pool.
 */
package com.belrenor.showbizanime.main.anime.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrenor.basecore.PrefUtil;
import com.belrenor.core.AlgoCallback;
import com.belrenor.core.AnimeWork;
import com.belrenor.photo.util.FilesUtil;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.core.base.BasePermFragment;
import com.belrenor.showbizanime.main.anime.adapter.AnimeChooseItem;
import com.belrenor.showbizanime.main.anime.adapter.IDBgColorChooseAdapter;
import com.belrenor.showbizanime.main.anime.key.AnimeKeyGen;
import com.belrenor.showbizanime.main.anime.utils.AnimeAlgoTypeUtils;
import com.belrenor.showbizanime.main.anime.utils.job.AnimeInsertRequest;
import com.belrenor.showbizanime.main.anime.widget.AnimeChooseGridView;
import com.belrenor.showbizanime.main.app.adapter.ImageMainInfo;
import com.belrenor.showbizanime.utils.BitmapUtil;
import com.belrenor.showbizanime.utils.job.JobSubmitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IDPhtotoResultFragment extends BasePermFragment {

    private ImageView mAnimeView;
    private String mAnimeKey;
    private AnimeKeyGen mAnimeKeyGen;
    /**
     * Result file path: shown in initView, overwritten by each colour change in mCallback,
     * reloaded by the handler and passed to the save job.
     */
    private String newPath;
    private Button mSaveBtn;
    private RadioGroup mColorRadioGroup;
    /**
     * mCallback posts through this handler. It is volatile so that the null set in onDestroy
     * is visible to any thread that reads the field.
     */
    private volatile Handler mHandler = null;
    /**
     * Message codes for mHandler: reload the rewritten image, or parse the neck-point JSON carried
     * in msg.obj.
     */
    private static final int MSG_CHANGE_GBCOLOR = 0;
    private static final int MSG_GET_NECKINFO = 1;

    private AnimeChooseGridView mEffectView;
    /**
     * True from a tap that starts a colour change until mCallback runs with the activity alive;
     * while it is true, grid taps only show a toast.
     */
    private boolean mIsWorking = false;
    /**
     * Which palette the grid shows. initView resets it to background, and the radio group switches
     * it before rebuilding the grid.
     */
    private int mColorType = 0;
    /**
     * Last chosen grid positions. They are kept across grid rebuilds so that switching palettes
     * restores each highlight, and both are sent together on every change.
     */
    private int mBgColorSel = 0;
    private int mHairColorSel = 0;
    /**
     * Created together in initView only when the image decodes, which is also the only place in
     * this class that neck points are requested; the handler then overwrites their coordinates.
     */
    private Point mNeckLeftPoint;
    private Point mNeckRightPoint;
    private static final int COLOR_TYPE_BG = 0;
    private static final int COLOR_TYPE_HAIR = 1;
    /**
     * Indexed by background grid position in changeIDBgColor; an index outside 0 to 5 falls back
     * to entry 0.
     */
    private static final String[] colors = {
            "#438EDA", // 蓝
            "#FFFFFF", // 白
            "#FE0000", // 红
            "#85B2E9", // 浅蓝
            "#8D92A3", // 灰
            "#20537E"  // 深蓝
    };
    public class ImageSize{
        public int width;
        public int height;
        public ImageSize(int w, int h)
        {
            width = w;
            height = h;
        }
    }
    private ImageSize sizes[] = new ImageSize[]{
            new ImageSize(295, 413),
            new ImageSize(260, 378),
            new ImageSize(390, 567),
            new ImageSize(413, 579),
            new ImageSize(413, 531),
            new ImageSize(295, 413)
    };

    /**
     * Replaced each time initRecyclerView runs; the click listener and the selection restore both
     * use the current instance.
     */
    private IDBgColorChooseAdapter mAdapter;

    public static Fragment newInstance(String pageName) {
        Fragment fragment = new IDPhtotoResultFragment();
        Bundle argument = new Bundle();
        argument.putString("pagename", pageName);
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * The anonymous Handler holds a reference to the fragment; onDestroy removes its pending
     * messages and drops it.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AnimeActivity, or the cast throws ClassCastException.
        mAnimeKeyGen = ((AnimeActivity) getActivity()).getAnimeKey();
        mAnimeKey = mAnimeKeyGen.getAnimeKey(mAnimeKeyGen.getAnimeUrl());
        // The no-argument Handler binds to the looper of the calling thread. onCreate runs on the
        // main thread, so messages are handled where views may be touched, even if mCallback posts
        // from another thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                Log.d("@@@", "recv msg:" + what);
                if (what == MSG_CHANGE_GBCOLOR) {
                    if (!TextUtils.isEmpty(newPath)) {
                        // The file at newPath was rewritten in place, so the memory and disk
                        // caches are skipped; with them, Glide could keep showing the earlier
                        // pixels for the same path.
                        Glide.with(getActivity()).load(newPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mAnimeView);
                    }
                }
                if (what == MSG_GET_NECKINFO) {
                    String strNeckInfo = (String)msg.obj;
                    if(!TextUtils.isEmpty(strNeckInfo))
                    {
                        try
                        {
                            // Keys are read in the order x1, y1, x2, y2 straight into the points.
                            // Bad JSON or a missing key throws JSONException, which is only
                            // printed, and any coordinates set before the failure stay; for
                            // example, a missing y2 leaves x1, y1 and x2 updated.
                            JSONObject jsObj = new JSONObject(strNeckInfo);
                            mNeckLeftPoint.x = jsObj.getInt("x1");
                            mNeckLeftPoint.y = jsObj.getInt("y1");
                            mNeckRightPoint.x = jsObj.getInt("x2");
                            mNeckRightPoint.y = jsObj.getInt("y2");
                            Log.d("@@@", "get neck info,x1:" + mNeckLeftPoint + " x2:" + mNeckRightPoint);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idphoto_display_fragment_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(final View view) {
        mColorType = COLOR_TYPE_BG;
        mAnimeView = view.findViewById(R.id.idphoto_display_view);
        newPath = ((AnimeActivity) getActivity()).getAlgoResultImgPath();
        if (!TextUtils.isEmpty(newPath)) {
            mAnimeView.setImageURI(Uri.fromFile(new File(newPath)));
        }
        mSaveBtn = view.findViewById(R.id.btn_idphotosavemedia);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without write permission it is asked for, and the screen stays open.
                if (!savePic()) {
                    return;
                }
                Toast.makeText(getContext(), "成功保存到相册", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        });
        initRecyclerView(view);

        mColorRadioGroup = view.findViewById(R.id.bgcolorgroup);
        mColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that matches neither button leaves mColorType as it was, but the
                // grid is still rebuilt.
                if (checkedId == R.id.bgcolor_changebg) {
                    mColorType = COLOR_TYPE_BG;
                }
                if (checkedId == R.id.bgcolor_changehair) {
                    mColorType = COLOR_TYPE_HAIR;
                }
                initRecyclerView(view);
            }
        });

        // Decodes the whole file on the calling thread. A file that cannot be decoded gives null,
        // and then neither default points nor a neck request are made.
        Bitmap srcBitmap = BitmapFactory.decodeFile(newPath);
        if (srcBitmap != null) {
            // 在算法还未给出坐标点时，让其在图片中间
            mNeckLeftPoint = new Point(srcBitmap.getWidth() / 2 - 20, srcBitmap.getHeight() / 2);
            mNeckRightPoint = new Point(srcBitmap.getWidth() / 2 + 20, srcBitmap.getHeight() / 2);

            // The answer comes back through mCallback as ALGO_TASK_GETNECK and is passed to the
            // handler as a JSON string.
            AnimeWork.doGetNeckPoints(srcBitmap, mCallback);
        }
    }

    /**
     * Scene 4 uses the four-argument request with 0, 0; every other scene uses the two-argument
     * one. Without write permission it is asked for, nothing is queued and false is returned.
     */
    private boolean savePic() {
        boolean bRet = isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(bRet)
        {
            int chooseScene = PrefUtil.getAlgoScene();
            if (chooseScene == AnimeAlgoTypeUtils.ALGO_TYPE_IDPHOTO)
            {
                AnimeInsertRequest animeInsertRequest = new AnimeInsertRequest(getContext(), newPath, 0, 0);
                JobSubmitUtils.getThreadPool().submit(animeInsertRequest);
            }
            else {
                AnimeInsertRequest animeInsertRequest = new AnimeInsertRequest(getContext(), newPath);
                JobSubmitUtils.getThreadPool().submit(animeInsertRequest);
            }
        }
        return bRet;
    }

    @Override
    protected void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only REQUEST_PERMISSION_CODE is handled, and it saves the file named from the anime key.
        if (requestCode == REQUEST_PERMISSION_CODE)
        {
            AnimeInsertRequest animeInsertRequest = new AnimeInsertRequest(getContext(), FilesUtil.getNewPhotoPath(getContext(), mAnimeKey));
            JobSubmitUtils.getThreadPool().submit(animeInsertRequest);
        }
    }

    private void initRecyclerView(View view) {
        mEffectView = view.findViewById(R.id.idphoto_effect_view);
        int n = ImageMainInfo.RES_IDPHOTO_BG_ICON.length;
        if(mColorType == COLOR_TYPE_HAIR)
            n = ImageMainInfo.RES_IDPHOTO_HAIR_ICON.length;
        mEffectView.setNumColumns(n);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int screen_width = dm.widthPixels;
        // Each item is reckoned as 60 dp plus 1 dp. With 6 items, density 3 and a 1440 px screen:
        // occupyWidth = 6*61*3 = 1098, itemWidth = 180, and spacing = (1440-1098)/5 = 68. If the
        // items don't fit, or n is 1 (which would divide by zero), the spacing stays 5 and the
        // grid takes occupyWidth as its width.
        int occupyWidth = (int) (n * (60 + 1) * density);
        int itemWidth = (int) (60 * density);
        int verMargin = 5;
        if(occupyWidth < screen_width && n != 1){
            verMargin = (screen_width - occupyWidth)/ (n-1);
        }else
            screen_width = occupyWidth;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_width, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = LinearLayout.LayoutParams.MATCH_PARENT;
        mEffectView.setLayoutParams(params);
        mEffectView.setColumnWidth(itemWidth);
        mEffectView.setHorizontalSpacing(verMargin);
        mEffectView.setStretchMode(GridView.NO_STRETCH);
        mEffectView.setNumColumns(n);

        List<AnimeChooseItem> mItemList = new ArrayList<AnimeChooseItem>(n);
        int[] res_effect_icon = ImageMainInfo.RES_IDPHOTO_BG_ICON;
        if(mColorType == COLOR_TYPE_HAIR)
            res_effect_icon = ImageMainInfo.RES_IDPHOTO_HAIR_ICON;
        for (int i = 0; i < n; i++){
            // Titles always come from the background title array by index, so that array must have
            // at least n entries for either palette.
            AnimeChooseItem itemObj = new AnimeChooseItem(res_effect_icon[i], ImageMainInfo.RES_IDPHOTO_BG_TITLE[i]);
            mItemList.add(itemObj);
        }

        mAdapter = new IDBgColorChooseAdapter(getContext());
        mAdapter.addData(mItemList);
        mEffectView.setAdapter(mAdapter);

        mEffectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                if(mIsWorking)
                {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.changecolorworking), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only a background choice is also stored through PrefUtil.setAnimeStyle; a hair
                // choice stays in this fragment.
                mAdapter.setClickPos(position);
                if(mColorType == COLOR_TYPE_HAIR)
                    mHairColorSel = position;
                else{
                    mBgColorSel = position;
                    PrefUtil.setAnimeStyle(position);
                }

                // Both indices are sent, so a hair change keeps the chosen background and a
                // background change keeps the chosen hair.
                changeIDBgColor(mBgColorSel, mHairColorSel);
                mIsWorking = true;
            }
        });

        // After a rebuild, the stored position of the current palette is selected and highlighted
        // again.
        if(mColorType == COLOR_TYPE_HAIR)
        {
            mEffectView.setSelection(mHairColorSel);
            mAdapter.setClickPos(mHairColorSel);
        }
        else {
            mEffectView.setSelection(mBgColorSel);
            mAdapter.setClickPos(mBgColorSel);
        }
    }

    /**
     * Receives both the colour-change and the neck-point results; view work is posted to mHandler
     * rather than done here.
     */
    AlgoCallback mCallback = new AlgoCallback() {
        @Override
        public void result(int status, int jobTaskType, int resultType, Object result) {

            // A detached fragment has no activity, and the result is dropped.
            if (getActivity() == null)
            {
                return;
            }

            if(!getActivity().isFinishing() && !getActivity().isDestroyed())
            {
                // 1: 换色完成
                if(jobTaskType == AlgoCallback.ALGO_TASK)
                {
                    // The bitmap, if any, is written over newPath before the reload message is
                    // posted 200 ms later.
                    Bitmap bitmap = (Bitmap) result;
                    // A null result writes nothing, yet the reload is still posted and shows the
                    // file as it was.
                    if(result != null)
                        BitmapUtil.saveBitmapToFile(bitmap, newPath);
                    mHandler.sendEmptyMessageDelayed(MSG_CHANGE_GBCOLOR, 200);
                }

                // 2: 脖子坐标结果
                if(jobTaskType == AlgoCallback.ALGO_TASK_GETNECK)
                {
                    // The neck JSON string is handed to the main thread to be parsed.
                    Message msg = Message.obtain();
                    msg.what = MSG_GET_NECKINFO;
                    msg.obj = result;
                    mHandler.sendMessageDelayed(msg, 200);
                }

                // Cleared for either task type, so a neck-point result also ends the busy state.
                mIsWorking = false;
            }
        }
    };

    private void changeIDBgColor(int bgIndex, int hairIndex)
    {
        int c;
        // 越界时使用第一个颜色
        if (bgIndex < 0 || bgIndex > colors.length - 1) bgIndex = 0;
        c = Color.parseColor(colors[bgIndex]);
        // The same colour is passed twice, and hairIndex is shifted down by one, so hair position
        // 0 is sent as -1.
        AnimeWork.doChangeIdBgColor(c, c, false, hairIndex - 1, getContext(), mCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Released with the fragment that onCreate made it for, so a view made again still
            // gets the results. Drops pending reload and neck messages.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
