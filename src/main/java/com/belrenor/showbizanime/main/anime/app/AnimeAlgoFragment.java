/*
 * Converts the cropped picture with one AnimeWork call chosen by the scene saved in PrefUtil,
 * while a timed progress bar advances on its own. onCreate takes the AnimeKeyGen from
 * AnimeActivity, builds mHandler for progress ticks, completion and page change, and starts the
 * work when the key yields a non-empty uri. Each doworkFor method loads a downsampled bitmap and
 * hands it to AnimeWork with mCallback. On success the callback saves the result under a path
 * derived from the key, then forwards that path through mHandler to the activity's handler as
 * MESSAGE_ID_COMPLETED. generateOtherPhotos builds four stacked or side-by-side pictures of
 * original and result.
 */
package com.belrenor.showbizanime.main.anime.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrenor.basecore.PrefUtil;
import com.belrenor.core.AlgoCallback;
import com.belrenor.core.AnimeWork;
import com.belrenor.event.EventUtils;
import com.belrenor.photo.util.FilesUtil;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.ShowBizApplication;
import com.belrenor.showbizanime.main.anime.key.AnimeKeyGen;
import com.belrenor.showbizanime.main.anime.utils.AnimeAlgoTypeUtils;
import com.belrenor.showbizanime.main.anime.utils.AnimeBitmapUtils;
import com.belrenor.showbizanime.main.anime.widget.ZzHorizontalProgressBar;
import com.belrenor.showbizanime.utils.BitmapUtil;
import com.belrenor.showbizanime.utils.MediaStoreUtils;

import java.io.File;

public class AnimeAlgoFragment extends Fragment {
    private static final int MESSAGE_PROGRESS_START = 0;
    private static final int MESSAGE_PROGRESS_STOP = 1;
    private static final int MESSGE_PROGRESS_CHANGEPAGE = 2;
    /**
     * Static, so it is shared by every instance and replaced on each newInstance call; the
     * page-change message goes to the handler given last.
     */
    private static Handler mParentHander;

    private String mCropUri;

    /**
     * Current progress value: each tick shows it and then adds one. onCreate resets it to 1.
     */
    private int mTransTime = 1;

    private ZzHorizontalProgressBar mHorPg;

    private Context mContext;

    /**
     * Created in onCreate and set to null in onDestroy.
     */
    private volatile Handler mHandler = null;


    private ImageView mOriginImage;
    private View mLayout;
    private AnimeKeyGen mAnimeKeyGen;

    public static Fragment newInstance(String argu, Handler hander){
        mParentHander = hander;
        AnimeAlgoFragment animeFragment = new AnimeAlgoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri",argu);
        animeFragment.setArguments(bundle);
        return animeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();

        mTransTime = 1;

        mAnimeKeyGen = ((AnimeActivity)getActivity()).getAnimeKey();

        // The no-argument Handler binds to the looper of the calling thread, here the thread
        // running onCreate, so ticks and page changes run there.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case MESSAGE_PROGRESS_START:
                        // Shows the value, then schedules the next tick. The delay is 150 ms while
                        // the new value is at most 70, 250 ms up to 90 and 450 ms up to 97. The
                        // tick that shows 97 schedules nothing, so the bar waits there for
                        // MESSAGE_PROGRESS_STOP. Going from 1 to 97 takes 69×150 + 20×250 + 7×450
                        // = 18500 ms after the first tick.
                        mHorPg.setProgress(mTransTime++);
                        if(mTransTime<=70){
                            mHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_START,150);
                        }else
                        if(mTransTime<=90){
                            mHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_START,250);
                        }else
                        if(mTransTime<=97){
                            mHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_START,450);
                        }
                        break;
                    case MESSAGE_PROGRESS_STOP:
                        //算法完成！
                        EventUtils.event("anime_generate_complete");
                        // Removing pending ticks keeps a later tick from setting the bar back
                        // below 100.
                        mHandler.removeMessages(MESSAGE_PROGRESS_START);
                        mHorPg.setProgress(100);
                        Toast.makeText(mContext,"转换完成～",Toast.LENGTH_SHORT).show();

                        break;
                    case MESSGE_PROGRESS_CHANGEPAGE:
                        PrefUtil.getAlgoScene();
                        if(mParentHander!=null){
                            // A new Message is built because msg is still in use by this handler.
                            // Its obj carries the result path on to the activity, which switches
                            // page 100 ms later.
                            Message message = new Message();
                            message.what = AnimeActivity.MESSAGE_ID_COMPLETED;
                            message.obj = msg.obj;
                            mParentHander.sendMessageDelayed(message,100);
                        }

                        break;
                }
            }
        };


        // mCropUri is set here, before onCreateView runs, so initView can show the original
        // picture.
        if(!TextUtils.isEmpty((mCropUri = mAnimeKeyGen.getAnimeUrl()))){
            doAnimeWork();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_animework,container,false);
        initView();

        return mLayout;
    }

    private void initView() {
        int width = getResources().getDisplayMetrics().widthPixels;
        mOriginImage = mLayout.findViewById(R.id.origin_imageview);
        if(!TextUtils.isEmpty(mCropUri)){
            mOriginImage.setImageURI(Uri.parse(mCropUri));
        }
        mHorPg = mLayout.findViewById(R.id.pb);
    }

    private void generateOtherPhotos() {
        // The original comes through AnimeBitmapUtils and the result is read back from the file
        // the callback saved. Both are used only in their shared top-left area, whose width and
        // height are each the smaller of the two.
        Bitmap originbmp = AnimeBitmapUtils.getBitmapFromUri(mContext,Uri.parse(mCropUri));
        Bitmap resultbmp = BitmapFactory.decodeFile(FilesUtil.getNewPhotoPath(mContext,mAnimeKeyGen.getAnimeKey(mCropUri)));

        if(originbmp!=null && resultbmp!=null){
            Bitmap cancraft = null;

            int cancraftwidth = Math.min(originbmp.getWidth(),resultbmp.getWidth());
            int cancraftheight = Math.min(originbmp.getHeight(),resultbmp.getHeight());
            int orglen = cancraftwidth * (cancraftheight );
            // This buffer of width × height pixels is reused for the first two pictures.
            int[] orgbuf = new int[orglen];

            //上下拼接
            resultbmp.getPixels(orgbuf,0,cancraftwidth,0,0,cancraftwidth,cancraftheight/2);
            // The original's lower half starts on the row straight after the result's upper half
            // and runs to the last row, which an odd height makes one row longer.
            originbmp.getPixels(orgbuf,cancraftwidth*(cancraftheight/2),cancraftwidth,0,cancraftheight/2,cancraftwidth,cancraftheight-cancraftheight/2);

            // First picture: the result's upper half sits over the original's lower half. With
            // width 4 and height 5, the result fills rows 0–1 (8 pixels) and the original fills
            // rows 2–4 (12 pixels from offset 8).
            cancraft = Bitmap.createBitmap(orgbuf, cancraftwidth, cancraftheight, Bitmap.Config.ARGB_8888 );
            BitmapUtil.saveBitmapToFile(cancraft, FilesUtil.getHalfTopBottonPhotoPath(mContext,mAnimeKeyGen.getAnimeKey(mCropUri)));

            int orgpos = 0;
            // Second picture, built row by row in the same buffer: the original's left half, then
            // the result's right half. With width 4, original columns 0–1 and result columns 2–3
            // fill each row.
            for(int i=0;i<(cancraftheight);i++,orgpos+=cancraftwidth){
                originbmp.getPixels(orgbuf,orgpos,cancraftwidth,0,i,cancraftwidth/2,1);
                resultbmp.getPixels(orgbuf,orgpos+cancraftwidth/2,cancraftwidth,cancraftwidth/2,i,cancraftwidth/2,1);
            }
            cancraft = Bitmap.createBitmap(orgbuf, cancraftwidth, cancraftheight, Bitmap.Config.ARGB_8888 );
            BitmapUtil.saveBitmapToFile(cancraft, FilesUtil.getHalfLeftRightPhotoPath(mContext,mAnimeKeyGen.getAnimeKey(mCropUri)));

            // Twice the size of one picture, so it can hold two full pictures for the last two
            // compositions.
            int[] resbufquad = new int[cancraftwidth * (cancraftheight * 2)];
            resultbmp.getPixels(resbufquad,0,cancraftwidth,0,0,cancraftwidth,cancraftheight);
            // Offset orglen (width × height) puts the whole original directly below the whole
            // result, giving a width × 2·height bitmap.
            originbmp.getPixels(resbufquad,orglen,cancraftwidth,0,0,cancraftwidth,cancraftheight);

            cancraft = Bitmap.createBitmap(resbufquad, cancraftwidth, 2*cancraftheight, Bitmap.Config.ARGB_8888 );
            BitmapUtil.saveBitmapToFile(cancraft, FilesUtil.getTopBottonPhotoPath(mContext,mAnimeKeyGen.getAnimeKey(mCropUri)));

            // A stride of twice the width puts the original in the left half of each double-width
            // row and, from offset width, the result in the right half, giving a 2·width × height
            // bitmap.
            originbmp.getPixels(resbufquad,0,cancraftwidth*2,0,0,cancraftwidth,cancraftheight);
            resultbmp.getPixels(resbufquad,cancraftwidth,cancraftwidth*2,0,0,cancraftwidth,cancraftheight);

            cancraft = Bitmap.createBitmap(resbufquad, cancraftwidth*2, cancraftheight, Bitmap.Config.ARGB_8888 );
            BitmapUtil.saveBitmapToFile(cancraft, FilesUtil.getLeftRightPhotoPath(mContext,mAnimeKeyGen.getAnimeKey(mCropUri)));
        }
    }


    private void doAnimeWork() {
        if(mHandler==null){
            return;
        }
        // Ticks begin 100 ms after this call and run whatever the work does. If no scene below
        // matches, no work starts and the bar stops at 97.
        mHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_START,100);
        EventUtils.event("anime_generate_start");

        int styleId = PrefUtil.getAnimeStyle();
        int algoScene = PrefUtil.getAlgoScene();
        Log.d("@@@","algo begin:style-"+styleId + " scene-"+algoScene);

        if(algoScene==AnimeAlgoTypeUtils.ALGO_TYPE_HEAD){
            doworkForHead(styleId);
        }
        if(algoScene==AnimeAlgoTypeUtils.ALGO_TYPE_ANIME){
            doworkForAnime(styleId);
        }
        if(algoScene==AnimeAlgoTypeUtils.ALGO_TYPE_ART){
            doworkForArt(styleId);
        }
        if(algoScene==AnimeAlgoTypeUtils.ALGO_TYPE_REGHUMAN){
            doworkForRegBody(styleId);
        }
        if(algoScene==AnimeAlgoTypeUtils.ALGO_TYPE_IDPHOTO){
            // The colour string is parsed to an ARGB int and passed on as msgback.
            doworkForIDPhoto(styleId,Color.parseColor("#1E90FF"));
        }
    }

    /**
     * 根据Uri加载Bitmap，图片过大时降采样
     *
     * @param uri 本地图片的Uri
     * @return Bitmap
     */
    private Bitmap getBitmapFromUri(Uri uri) {

        String filePath = MediaStoreUtils.getPathFromUri(mContext,uri);
        // A content uri is resolved again with getRealPathFromUri, replacing the first path. A
        // missing or unreadable file returns null.
        if(uri.toString().contains("content")){
            filePath = MediaStoreUtils.getRealPathFromUri(mContext,uri);
        }
        File file = new File(filePath);
        long len = 0;
        Bitmap rawBitmap = null;
        BitmapFactory.Options options = null;

        if (file.exists()) {
            len = file.length();
            Log.d("@@@","file size:"+len);
            options = new BitmapFactory.Options();
            // Files over 4 MB (4194304 bytes) are decoded at inSampleSize 2, which halves each
            // side, for example 4000×3000 to 2000×1500, and at 4 if a half side is still over
            // 1920.
            if(len>1024*1024*4){
                options.inSampleSize = 2;
                options.inJustDecodeBounds = false;
                rawBitmap = BitmapFactory.decodeFile(filePath,options);
                if (rawBitmap == null) {
                    return null;
                }
                Log.d("@@@","size too big,resize1:"+rawBitmap.getWidth()+","+rawBitmap.getHeight());
                // A half-size side still over 1920 leads to a second decode at a quarter of each
                // side, for example 8000×6000 to 2000×1500.
                if (rawBitmap.getWidth() > 1920 || rawBitmap.getHeight() > 1920) {
                    options.inSampleSize = 4;
                    options.inJustDecodeBounds = false;
                    rawBitmap = BitmapFactory.decodeFile(filePath, options);
                    Log.d("@@@","size too big,resize2:"+rawBitmap.getWidth()+","+rawBitmap.getHeight());
                }
            }else{
                // Under 4 MB the file is first decoded at full size. If a side exceeds 1920, it is
                // decoded again at inSampleSize 2, for example 2400×1800 to 1200×900.
                rawBitmap = BitmapFactory.decodeFile(filePath);
                if (rawBitmap == null) {
                    return null;
                }
                if (rawBitmap.getWidth() > 1920 || rawBitmap.getHeight() > 1920) {

                    options.inSampleSize = 2;
                    options.inJustDecodeBounds = false;
                    rawBitmap = BitmapFactory.decodeFile(filePath, options);
                    Log.d("@@@","size too big,resize3:"+rawBitmap.getWidth()+","+rawBitmap.getHeight());
                }
                Log.d("@@@","load bitmap:"+rawBitmap.getWidth()+","+rawBitmap.getHeight());
            }

        }
        return rawBitmap;
    }


    private void doworkAnime(int algotype){
        Bitmap rbmp = getBitmapFromUri(Uri.parse(mCropUri));
        // A picture that can't be read starts no work.
        if (rbmp == null) {
            return;
        }

        Log.d("@@@","w:"+rbmp.getWidth()+ " h:"+rbmp.getHeight());

        // Three bytes per pixel in blue, green, red order, row by row, with alpha dropped; a
        // 100×100 picture gives 30000 bytes.
        byte[] rgbbuf = new byte[rbmp.getWidth() * rbmp.getHeight() * 3];
        int idx=0;
        for(int i=0;i<rbmp.getHeight();i++){
            for(int j=0;j<rbmp.getWidth();j++){
                int pixel = rbmp.getPixel(j,i);
                rgbbuf[idx++] = (byte)Color.blue(pixel);
                rgbbuf[idx++] = (byte)Color.green(pixel);
                rgbbuf[idx++] = (byte)Color.red(pixel);
            }
        }

        // Width and height travel with the buffer, since the packed bytes alone carry no size.
        AnimeWork.doAnime(rgbbuf,rbmp.getWidth(),rbmp.getHeight(),algotype,mContext,mCallback);
    }

    private void doworkForHead(int algotype){
        Bitmap rbmp = getBitmapFromUri(Uri.parse(mCropUri));
        // A picture that can't be read starts no work.
        if (rbmp == null) {
            return;
        }

        Log.d("@@@Bitmap","w:"+rbmp.getWidth()+ " h:"+rbmp.getHeight() + " style:"+algotype);

        // Style numbers fall into three ranges. 0–1 go to doAnimeHead as they are, 2–4 go to
        // doAnimeImageTrans as 0–2, and 5 and above go to doArtStyle shifted down by five, so
        // style 7 becomes art style 2. A negative style starts nothing.
        if(algotype>=0&&algotype<=1){
            AnimeWork.doAnimeHead(rbmp,algotype,ShowBizApplication.getMainContext(),mCallback);
        }
        if(algotype>=2&&algotype<=4){
            AnimeWork.doAnimeImageTrans(rbmp,algotype-2,ShowBizApplication.getMainContext(),mCallback);
        }

        if(algotype>=5) {
            AnimeWork.doArtStyle(rbmp,algotype-5,ShowBizApplication.getMainContext(),mCallback);
        }
    }

    private void doworkForAnime(int algotype){
        Bitmap rbmp = getBitmapFromUri(Uri.parse(mCropUri));
        // A picture that can't be read starts no work.
        if (rbmp == null) {
            return;
        }

        Log.d("@@@Bitmap","w:"+rbmp.getWidth()+ " h:"+rbmp.getHeight() + " style:"+algotype);

        AnimeWork.doAnimeImageTrans(rbmp,algotype,ShowBizApplication.getMainContext(),mCallback);
    }

    private void doworkForArt(int algotype) {
        Bitmap rbmp = getBitmapFromUri(Uri.parse(mCropUri));
        // A picture that can't be read starts no work.
        if (rbmp == null) {
            return;
        }

        Log.d("@@@Bitmap","w:"+rbmp.getWidth()+ " h:"+rbmp.getHeight() + " style:"+algotype);

        AnimeWork.doArtStyle(rbmp,algotype,ShowBizApplication.getMainContext(),mCallback);
    }

    private void doworkForRegBody(int algotype){
        Bitmap rbmp = getBitmapFromUri(Uri.parse(mCropUri));
        // A picture that can't be read starts no work.
        if (rbmp == null) {
            return;
        }

        Log.d("@@@Bitmap","w:"+rbmp.getWidth()+ " h:"+rbmp.getHeight() + " style:"+algotype);

        AnimeWork.doRegPhoto(rbmp,algotype,ShowBizApplication.getMainContext(),mCallback);
    }

    private void doworkForIDPhoto(int algotype,int msgback){

        Bitmap rbmp = getBitmapFromUri(Uri.parse(mCropUri));
        // A picture that can't be read starts no work.
        if (rbmp == null) {
            return;
        }

        Log.d("@@@Bitmap","w:"+rbmp.getWidth()+ " h:"+rbmp.getHeight() + " style:"+algotype);

        AnimeWork.doIDPhotoImage(rbmp,algotype,msgback,ShowBizApplication.getMainContext(),mCallback);
    }

    AlgoCallback mCallback = new AlgoCallback(){
        @Override
        public void result(int status,
                           int jobTaskType,
                           int resultType,
                           Object result){
            // A result that arrives after the activity is gone, closing or destroyed is dropped.
            if(getActivity()==null)return;
            if(getActivity().isFinishing())return;
            if (getActivity().isDestroyed())return;

            // Only a successful algorithm task is handled. Any other status leaves the bar at its
            // last tick and the page unchanged.
            if(jobTaskType==AlgoCallback.ALGO_TASK && status==AlgoCallback.SUCCESS){
                //result
                mHandler.sendEmptyMessageDelayed(MESSAGE_PROGRESS_STOP,10);
                if(result==null)return;
                String absPath = FilesUtil.getNewPhotoPath(mContext,mAnimeKeyGen.getAnimeKey(mCropUri));
                Bitmap bmp = null;
                // A raw result is a byte array read as a fixed 512×512 image; a bitmap result is
                // used as it is.
                if(resultType==AlgoCallback.RESULT_TYPE_RAW){
                    byte[] outbuf = (byte[])result;
                    Log.d("@@@","anime algo ret:"+status+",bytelen:"+outbuf.length);
                    if(result!=null){
                        bmp = BitmapUtil.rgba2Bitmap(outbuf, 512,512);
                    }
                }

                if(resultType==AlgoCallback.RESULT_TYPE_BITMAP&&result!=null){
                    bmp = (Bitmap)result;
                }

                if(bmp!=null){
                    // Register-human results go to a PNG path, and absPath is switched so the page
                    // change carries that file.
                    if(PrefUtil.getAlgoScene()== AnimeAlgoTypeUtils.ALGO_TYPE_REGHUMAN){
                        absPath = FilesUtil.getNewPngPhotoPath(mContext,mAnimeKeyGen.getAnimeKey(mCropUri));
                        BitmapUtil.saveBitmapToPNGFile(bmp, absPath);
                    }else{
                        BitmapUtil.saveBitmapToFile(bmp, absPath);
                    }
                }

                Message message = Message.obtain();
                message.what = MESSGE_PROGRESS_CHANGEPAGE;


                message.obj = absPath;
                // Sent 200 ms after the result, later than the 10 ms STOP, so the bar shows 100
                // before the activity's own 100 ms delay switches the page.
                mHandler.sendMessageDelayed(message,200);
            }
        }
    };



    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mHandler!=null){
            // Released with the fragment that onCreate made it for, so a view made again still
            // gets the result. Drops every pending tick and page change.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
