/*
 * Bridges Java to a native image-processing library through static JNI methods. Anime_initAlgo
 * loads the library once and calls native init. Every other public wrapper checks the shared
 * mLoadedLibrary flag first. When the library is absent, a wrapper returns ERROR, null or an empty
 * string instead of calling native code, and the release wrapper frees native state but leaves the
 * flag set.
 */
package com.belrenor.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

public class Anime {

    private static final int ERROR = -1;

    /**
     * Set only by Anime_initAlgo after loadLibrary succeeds, and never cleared. It is volatile so
     * that worker threads see the load.
     */
    private  static volatile boolean mLoadedLibrary;


    public static int Anime_initAlgo(AssetManager assetManager, Context context){
        try {

            if(!mLoadedLibrary) {
                try {
                    // A load failure is swallowed and the flag stays false, so the next init call
                    // tries to load again.
                    System.loadLibrary("huanm");
                    mLoadedLibrary = true;
                } catch (Throwable e) {
                }
            }

            if (mLoadedLibrary) {
                // Returns the native status. If the library loaded but native init failed, that
                // status comes back, not ERROR.
                return initAlgo(assetManager,context);
            }

        }catch (Throwable e){
            // Catches Throwable, including link errors raised when a native method is missing,
            // then falls through to ERROR.
            e.printStackTrace();
        }
        return ERROR;
    }

    private static native int initAlgo( AssetManager assetManager, Context context);

    /**
     * Returns null when the library is not loaded, so callers cannot tell that case from a null
     * native result.
     */
    public static byte[] Anime_animeAlgo( byte[] src, int srcWidth, int srcHeight, int style, Context context){
        if(mLoadedLibrary) {
            return animeAlgo(src, srcWidth, srcHeight, style, context);
        }
        return null;
    }

    private static native byte[] animeAlgo( byte[] src, int srcWidth, int srcHeight, int style, Context context);



    /**
     * Returns the native status, or ERROR (-1) when the library is absent.
     */
    public static int Anime_animeAlgo4Head( Bitmap src, int style, Context context){
        if(mLoadedLibrary) {
            return animeAlgoForHead(src,style, context);
        }
        return ERROR;
    }

    private static native int animeAlgoForHead(Bitmap src, int style, Context context);


    /**
     * Returns the bitmap produced by native code, or null when the library is not loaded.
     */
    public static Bitmap Anime_animeAlgo4Trans(Bitmap src, int style, Context context){
        if(mLoadedLibrary) {
            return animeAlgoForTrans(src,style, context);
        }
        return null;
    }

    private static native Bitmap animeAlgoForTrans(Bitmap src, int style, Context context);

    public static int Anime_artTransferAlgoWithBitmap( Bitmap src, int style, Context context){
        if(mLoadedLibrary) {
            return artTransferAlgoWithBitmap(src, style, context);
        }
        return ERROR;
    }

    private static native int artTransferAlgoWithBitmap(Bitmap src, int style, Context context);

    private static native int getFaceCountWithBitmap( Bitmap src, Context context);

    /**
     * Returns ERROR when the library is absent, which is the same -1 a caller might read as a
     * count.
     */
    public static int Anime_getFaceCountWithBitmap(Bitmap src, Context context){
        if(mLoadedLibrary) {
            return getFaceCountWithBitmap(src,  context);
        }
        return ERROR;
    }

    private static native int ProcessReg( Bitmap src, int style, Context context);

    public static int Photo_RegBody( Bitmap src, int style, Context context){
        if(mLoadedLibrary) {
            return ProcessReg(src,  style, context);
        }
        return ERROR;
    }

    private static native Bitmap IDPhotoReg( Bitmap src, int style,int colorvalue,Context context);

    public static Bitmap Photo_mergeIDPhoto( Bitmap src, int style,int colorvalue, Context context){
        if(mLoadedLibrary) {
            return IDPhotoReg(src,  style, colorvalue, context);
        }
        return null;
    }

    private static native Bitmap changeBgColorForIDPhoto(int bgcolor, int style,boolean isSerer,int colorvalue,Context context);

    /**
     * Takes no source bitmap and passes only colors, style, a flag and a color value to native
     * code.
     */
    public static Bitmap Photo_changeBgColor( int bgcolor, int style,boolean isSerer,int colorvalue, Context context){
        if(mLoadedLibrary) {
            return changeBgColorForIDPhoto(bgcolor, style,isSerer, colorvalue, context);
        }
        return null;
    }

    private static native String NeckDetect(Bitmap src);

    /**
     * Logs the raw native string and returns it. It returns an empty string when the library is
     * not loaded.
     */
    public static String Photo_getNeckPoints(Bitmap src){
        if(mLoadedLibrary) {
            String rtn = NeckDetect(src);
            Log.d("@@@","NeckDetect0:"+rtn);
            return rtn;
        }
        return "";
    }



    private static native int releaseAlgo( );

    /**
     * Does not reset mLoadedLibrary, so a later Anime_initAlgo skips loadLibrary and goes straight
     * to native init.
     */
    public static int Anime_releaseAlgo(){
        if(mLoadedLibrary) {
            return releaseAlgo();
        }
        return ERROR;
    }





}
