/*
 * Runs the native image algorithms off the caller's thread and reports each outcome through an
 * AlgoCallback. initAnime queues native initialization and sets the shared mHasInitialized flag on
 * success. Every do* method checks that flag first: when it is clear, the method answers
 * synchronously with ERROR, and otherwise it queues a JobTask on JobExecutors. Bitmap jobs work on
 * a mutable ARGB_8888 copy of the input, then time the native call and log it. unInitAnime clears
 * the flag after releasing native state, so initAnime must run again before further work.
 */
package com.belrenor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.belrenor.job.JobExecutors;
import com.belrenor.job.JobTask;

/**
 * 算法调用控制类
 */
public class AnimeWork {

    /**
     * Written by the init job on a worker thread and read by callers on other threads. Being
     * volatile makes the write visible without locking.
     */
    private static volatile boolean mHasInitialized;

    /**
     * 初始化算法
     * @param context
     */
    public static void initAnime(Context context, AlgoCallback callback){

        // If already initialized, the method returns without invoking the callback, so a caller
        // waiting for an INIT_TASK result gets no reply on a repeat call.
        if(mHasInitialized == true) return;

        JobExecutors.executor(new JobTask() {
            @Override
            protected void job() {
                int result = Anime.Anime_initAlgo(context.getAssets(),context);
                // On failure the flag stays false, so a later call retries init. It is set before
                // the callback, so work started from inside it is accepted.
                if(result == AlgoCallback.SUCCESS){
                    mHasInitialized = true;
                }

                if(callback!=null){
                    callback.result(result, AlgoCallback.INIT_TASK,AlgoCallback.RESULT_TYPE_DEFAULT,null);
                }
            }
        });
    }


    /**
     * 动漫化
     * @param img
     * @param imgW
     * @param imgH
     * @param style
     * @param context
     * @param callback
     */
    public static void doAnime(final byte[] img, final int imgW, final int imgH,final int style, final Context context, final AlgoCallback callback){

        // The not-initialized reply runs on the caller's thread before anything is queued. Its
        // result object is a message string rather than data.
        if(mHasInitialized == false) {

            callback.result(AlgoCallback.ERROR, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_DEFAULT, "First need init.");
            return;
        }
        JobExecutors.executor(new JobTask() {
            @Override
            protected void job() {

                long requestAt = System.currentTimeMillis();
                // Returns null when the native library is not loaded.
                byte[] rtn = Anime.Anime_animeAlgo(img,imgW,imgH,style,context);
                // Elapsed wall-clock milliseconds, used only for the log line.
                long resposeAt = (System.currentTimeMillis()-requestAt);
                Log.d("@@@","algo time:"+resposeAt);

                if(callback!=null){
                    // Status is SUCCESS here even when rtn is null, so consumers must check the
                    // bytes themselves.
                    callback.result(AlgoCallback.SUCCESS, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_RAW, rtn);
                }
            }
        });
    }

    /**
     * 动漫头像
     * @param img
     * @param style
     * @param context
     * @param callback
     */
    public static void doAnimeHead(final Bitmap img, final int style, final Context context, final AlgoCallback callback){

        if(mHasInitialized == false) {
            callback.result(AlgoCallback.ERROR, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_DEFAULT, "First need init.");
            return;
        }
        JobExecutors.executor(new JobTask() {
            @Override
            protected void job() {
                long requestAt = System.currentTimeMillis();
                // Copying gives the native code a mutable 4-byte-per-pixel buffer and leaves the
                // caller's bitmap untouched. The copy is what the callback receives.
                Bitmap bitmap = img.copy(Bitmap.Config.ARGB_8888,true);
                int result = Anime.Anime_animeAlgo4Head(bitmap,style,context);
                long resposeAt = (System.currentTimeMillis()-requestAt);
                Log.d("@@@","algo time:"+resposeAt);

                // Only a zero native status triggers the callback. Any other status ends the job
                // with no reply.
                if(result == 0){
                    if(callback!=null){
                        callback.result(AlgoCallback.SUCCESS, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_BITMAP, bitmap);
                    }
                }
            }
        });
    }


    /**
     * 动漫化
     * @param img
     * @param style
     * @param context
     * @param callback
     */
    public static void doAnimeImageTrans( final Bitmap img, final int style,final Context context, final AlgoCallback callback){

        if(mHasInitialized == false) {
            callback.result(AlgoCallback.ERROR, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_DEFAULT, "First need init.");
            return;
        }
        JobExecutors.executor(new JobTask() {
            @Override
            protected void job() {
                long requestAt = System.currentTimeMillis();
                // The copy goes to native code, and its dimensions also set the target size for
                // scaling the output.
                Bitmap bitmap = img.copy(Bitmap.Config.ARGB_8888,true);
                Bitmap output = Anime.Anime_animeAlgo4Trans(bitmap,style,context);
                long resposeAt = (System.currentTimeMillis()-requestAt);
                Log.d("@@@","algo time:"+resposeAt);

                // A null output, or a null callback, skips both scaling and reporting.
                if(output!=null&&callback!=null){

                    int width = output.getWidth();
                    int height = output.getHeight();

                     int srcWidth   =bitmap.getWidth();
                     int srcHeight = bitmap.getHeight();

                     // Sources wider or taller than 1300 pixels have both dimensions halved with
                     // integer division. For example, 2000x1000 becomes 1000x500, and 1301 becomes
                     // 650.
                     if(srcWidth>1300||srcHeight>1300){
                         srcWidth/=2;
                         srcHeight/=2;
                     }


                    //计算压缩的比率
                    float scaleW= (float)srcWidth/width;
                    // These factors map the native output onto the target size. For example, a
                    // 512x256 output with a 1000x500 target gives about 1.953 on each axis.
                    float scaleH=(float) srcHeight/height;

                    //获取想要缩放的matrix
                    Matrix matrix = new Matrix();

                    // createBitmap applies this matrix with filtering on, so the reported bitmap
                    // is resized to about the target size rather than the native output size.
                    matrix.postScale(scaleW, scaleH);
                    //获取新的bitmap
                    output = Bitmap.createBitmap(output, 0, 0, width, height,
                            matrix, true);

                    callback.result(AlgoCallback.SUCCESS, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_BITMAP, output);
                }
            }
        });
    }


    /**
     * 风格转换
     * @param img
     * @param style
     * @param context
     * @param callback
     */
    public static void doArtStyle( final Bitmap img, final int style,final Context context, final AlgoCallback callback){

        if(mHasInitialized == false) {

            callback.result(AlgoCallback.ERROR, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_DEFAULT, "First need init.");
            return;
        }
        JobExecutors.executor(new JobTask() {
            @Override
            protected void job() {
                long requestAt = System.currentTimeMillis();
                Bitmap bitmap = img.copy(Bitmap.Config.ARGB_8888,true);

                // The face count is only logged. The art transfer runs whatever it returns,
                // including ERROR.
                int count = Anime.Anime_getFaceCountWithBitmap(bitmap,context);

                Log.d("@@@","face count:"+count);

                // Runs on the same copy after face counting, and that copy is what the callback
                // reports on success.
                int result = Anime.Anime_artTransferAlgoWithBitmap(bitmap,style,context);
                long resposeAt = (System.currentTimeMillis()-requestAt);
                Log.d("@@@","algo time:"+resposeAt);

                if(result == 0){
                    if(callback!=null){
                        callback.result(AlgoCallback.SUCCESS, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_BITMAP, bitmap);
                    }
                }
            }
        });
    }

    /**
     * 人体区域识别
     * @param img
     * @param style
     * @param context
     * @param callback
     */
    public static void doRegPhoto( final Bitmap img, final int style,final Context context, final AlgoCallback callback){

        if(mHasInitialized == false) {

            callback.result(AlgoCallback.ERROR, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_DEFAULT, "First need init.");

            return;
        }
        JobExecutors.executor(new JobTask() {
            @Override
            protected void job() {
                long requestAt = System.currentTimeMillis();
                Bitmap bitmap = img.copy(Bitmap.Config.ARGB_8888,true);
                // Marks the copy as carrying alpha, so transparency written by the native code is
                // kept rather than treated as opaque.
                bitmap.setHasAlpha(true);
                int result = Anime.Photo_RegBody(bitmap,style,context);
                long resposeAt = (System.currentTimeMillis()-requestAt);
                Log.d("@@@","algo time:"+resposeAt);

                if(result == 0){
                    if(callback!=null){
                        callback.result(AlgoCallback.SUCCESS, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_BITMAP, bitmap);
                    }
                }
            }
        });
    }

    /**
     * 证件照输出
     * @param img
     * @param style
     * @param colorvalue
     * @param context
     * @param callback
     */
    public static void doIDPhotoImage( final Bitmap img, final int style, final int colorvalue, final Context context, final AlgoCallback callback){
        if(mHasInitialized == false) {

            callback.result(AlgoCallback.ERROR, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_DEFAULT, "First need init.");
            return;
        }
        JobExecutors.executor(new JobTask() {
            @Override
            protected void job() {
                long requestAt = System.currentTimeMillis();
                Bitmap bitmap = img.copy(Bitmap.Config.ARGB_8888,true);
                // The native call returns a new bitmap that replaces the copy. A null result,
                // including when the library is absent, ends the job without a callback.
                bitmap = Anime.Photo_mergeIDPhoto(bitmap,style,colorvalue,context);
                long resposeAt = (System.currentTimeMillis()-requestAt);
                Log.d("@@@","algo time:"+resposeAt);
                if(bitmap!=null){
                    if(callback!=null){
                        callback.result(AlgoCallback.SUCCESS, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_BITMAP, bitmap);
                    }
                }
            }
        });
    }

    /**
     * Takes no image. The arguments pass in order to Photo_changeBgColor as bgcolor, style,
     * isSerer and colorvalue.
     */
    public static void doChangeIdBgColor( final int color1, final int color2, final boolean isSenor,final int hairColor, final Context context, final AlgoCallback callback){
        if(mHasInitialized == false) {

            callback.result(AlgoCallback.ERROR, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_DEFAULT, "First need init.");
            return;
        }
        JobExecutors.executor(new JobTask() {
            @Override
            protected void job() {
                long requestAt = System.currentTimeMillis();
                Bitmap bitmap = Anime.Photo_changeBgColor(color1,color2,isSenor,hairColor,context);
                long resposeAt = (System.currentTimeMillis()-requestAt);
                Log.d("@@@","change bgcolor algo time:"+resposeAt);
                if(bitmap!=null){
                    if(callback!=null){
                        callback.result(AlgoCallback.SUCCESS, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_BITMAP, bitmap);
                    }
                }
            }
        });
    }

    public static void doGetNeckPoints( final Bitmap img, final AlgoCallback callback){
        if(mHasInitialized == false) {

            callback.result(AlgoCallback.ERROR, AlgoCallback.ALGO_TASK,AlgoCallback.RESULT_TYPE_DEFAULT, "First need init.");
            return;
        }
        JobExecutors.executor(new JobTask() {
            @Override
            protected void job() {
                // The copy is made inside the job, so the caller's bitmap is read on the worker
                // thread.
                String points = Anime.Photo_getNeckPoints(img.copy(Bitmap.Config.ARGB_8888,true));
                Log.d("@@@","Photo_getNeckPoints:"+points);
                if(callback!=null){
                    // Reported as SUCCESS with the GETNECK job type and the STRING result type.
                    // The string is empty when the library is not loaded.
                    callback.result(AlgoCallback.SUCCESS, AlgoCallback.ALGO_TASK_GETNECK,AlgoCallback.RESULT_TYPE_STRING, points);
                }
            }
        });
    }

    /**
     * 反初始化
     */
    public static void  unInitAnime( ){

        // Does nothing when not initialized. JobExecutors.quitTask runs before the native release,
        // and the flag is cleared only after both calls return.
        if(mHasInitialized) {
            JobExecutors.quitTask();
            Anime.Anime_releaseAlgo();
            mHasInitialized = false;
        }
    }
}
