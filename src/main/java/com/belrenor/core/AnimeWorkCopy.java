/*
 * Wraps a native image library behind static methods that each run one native call on a new thread
 * and report through an AlgoCallback. initAnime must succeed first. It sets the shared volatile
 * mHasInitialized flag only on return code 0. Every processing method checks that flag, and
 * otherwise reports -1 with "First need init." at once on the calling thread. Bitmap methods hand
 * native code a mutable ARGB_8888 copy rather than the caller's bitmap. unInitAnime releases the
 * native side and clears the flag.
 */
package com.belrenor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

public class AnimeWorkCopy {

	/**
	 * The init thread and unInitAnime write this flag while callers' threads read it, so volatile
	 * makes the background write visible to them.
	 */
	private static volatile boolean mHasInitialized = false;

	/**
	 * Returns at once when already initialized, and the callback then never fires. Otherwise the
	 * callback gets the native return code on the worker thread, with the third argument -1 and no
	 * payload.
	 */
	public static void initAnime(final Context context,
			AlgoCallback callback) {
		if (mHasInitialized) {
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					int ret = Anime.Anime_initAlgo(context.getAssets(),context);
					// Only a zero code marks the library ready, but a nonzero code is still passed
					// to the callback.
					if(ret==0){
						mHasInitialized = true;
					}
					if (null != callback) {
						callback.result(ret, 0, -1, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
		t.start();
	}

	/**
	 * Delivers the native byte array with third argument 0, where the Bitmap methods use 1.
	 */
	public static void doAnime(final byte[] img, final int width, final int height,
			final int style, final Context context, AlgoCallback callback) {
		if (mHasInitialized == false) {
			callback.result(-1, 1, -1, "First need init.");
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				long algotime=System.currentTimeMillis();
				byte[] result = null;
				result = Anime.Anime_animeAlgo(img, width, height, style, context);
				Log.d("@@@", "algo time:" + (System.currentTimeMillis() - algotime));
				if (null != callback) {
					callback.result(0, 1, 0, result);
				}
			};
		});
		t.start();
	}

	public static void doAnimeHead(final Bitmap img, final int style, final Context context,
			AlgoCallback callback) {
		if (mHasInitialized == false) {
			callback.result(-1, 1, -1, "First need init.");
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				long algotime=System.currentTimeMillis();
				Bitmap tmp = img.copy(Bitmap.Config.ARGB_8888, true); 
				int ret = Anime.Anime_animeAlgo4Head(tmp, style, context);
				Log.d("@@@", "algo time:" + (System.currentTimeMillis() - algotime));
				// A nonzero return code means no callback fires.
				if (0 == ret && null != callback) {
					callback.result(0, 1, 1, tmp);
				}
			};
		});
		t.start();
	}
	public static void doAnimeImageTrans(final Bitmap img, final int style, final Context context,
			AlgoCallback callback) {
		if (mHasInitialized == false) {
			callback.result(-1, 1, -1, "First need init.");
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				long algotime=System.currentTimeMillis();
				Bitmap tmp = img.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap tmp2 = Anime.Anime_animeAlgo4Trans(tmp, style, context);
				Log.d("@@@", "algo time:" + (System.currentTimeMillis() - algotime));
				if (null != tmp2 && null != callback) {
					int width = tmp2.getWidth();
					int height = tmp2.getHeight();
					int widthNow = tmp.getWidth();
					int heightNow = tmp.getHeight();
					// halve the output size for large inputs
					if(widthNow>1300 || heightNow>1300){
						widthNow = widthNow/2;
						heightNow = heightNow/2;
					}
					// Scales the native output to the input's size, or to half of it when either
					// side exceeds 1300. For example, a 2000x1500 input whose output is 500x375
					// targets 1000x750, giving scale factors 2.0 and 2.0.
					float scaleWidth = ((float) widthNow )/ width;  
					float scaleHeight = ((float) heightNow) / height;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					tmp2 = Bitmap.createBitmap(tmp2, 0, 0, width, height, matrix, true);
					callback.result(0, 1, 1, tmp2);
				}
			};
		});
		t.start();
	}
	public static void doArtStyle(final Bitmap img, final int style, final Context context,
			AlgoCallback callback) {
		if (mHasInitialized == false) {
			callback.result(-1, 1, -1, "First need init.");
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				long algotime=System.currentTimeMillis();
				Bitmap tmp = img.copy(Bitmap.Config.ARGB_8888, true); 
				// The face count is only logged, and the transfer runs regardless of it.
				int count = Anime.Anime_getFaceCountWithBitmap(tmp, context);
				Log.d("@@@","face count:" + count);
				int ret = Anime.Anime_artTransferAlgoWithBitmap(tmp,style, context);
				Log.d("@@@", "algo time:" + (System.currentTimeMillis() - algotime));
				if (ret == 0 && null != callback) {
					callback.result(0, 1, 1, tmp);
				}
			};
		});
		t.start();
	}
	public static void doRegPhoto(final Bitmap img, final int style,final Context context,
			AlgoCallback callback) {
		if (mHasInitialized == false) {
			callback.result(-1, 1, -1, "First need init.");
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				long algotime=System.currentTimeMillis();
				Bitmap tmp = img.copy(Bitmap.Config.ARGB_8888,true); 
				tmp.setHasAlpha(true);
				int ret = Anime.Photo_RegBody(tmp, style,context);
				Log.d("@@@","algo time:"+(System.currentTimeMillis()-algotime));
				if (0==ret && null != callback) {
					callback.result(0, 1, 1, tmp);
				}
			};
		});
		t.start();
	}
	public static void doIDPhotoImage(final Bitmap img, final int style, final int colorvalue, final Context context,
			AlgoCallback callback) {
		if (mHasInitialized == false) {
			callback.result(-1, 1, -1, "First need init.");
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				long algotime=System.currentTimeMillis();
				Bitmap bitmap = img.copy(Bitmap.Config.ARGB_8888, true); 
				// The result is the bitmap native code returns rather than the edited copy, and a
				// null return means no callback.
				Bitmap tmp = Anime.Photo_mergeIDPhoto(bitmap, style, colorvalue, context);
				Log.d("@@@", "algo time:" + (System.currentTimeMillis() - algotime));
				if (null != tmp && null != callback) {
					callback.result(0, 1, 1, tmp);
				}
			};
		});
		t.start();
	}
	
	public static void doChangeIdBgColor(final int color1,final int color2,final boolean isSenor,final Context context,AlgoCallback callback) {
		if (mHasInitialized == false) {
			callback.result(-1, 1, -1, "First need init.");
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				long algotime=System.currentTimeMillis();
				// Takes no input image, so the bitmap comes from the two colors and the flag, with
				// -1 always passed as the fourth argument.
				Bitmap bitmap = Anime.Photo_changeBgColor(color1, color2, isSenor, -1, context);
				Log.d("@@@", "change bgcolor algo time:" + (System.currentTimeMillis() - algotime));
				if ( null != callback && bitmap != null) {
					callback.result(0, 1, 1, bitmap);
				}
			};
		});
		t.start();
	}

	/**
	 * Runs on the caller's thread and does nothing when not initialized.
	 */
	public static void unInitAnime() {
		if (mHasInitialized) {
			Anime.Anime_releaseAlgo();
			mHasInitialized = false;
		}

	}
}
