/*
 * Provides photo file helpers. zoomBitmapAndSave stretches an image to exact dimensions and writes
 * it to a temporary JPEG. fileCopy then copies that file to the target, overwriting bytes 13 to 17
 * of the first block, and the temporary file is deleted. scaleImageAndSave resolves a picked
 * image's Uri to a path, downsamples it through scaleBitmap, rotates it per checkImageOrientation,
 * and reports success by whether the output file exists.
 */
package com.belrenor.showbizanime.main.anime.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.belrenor.photo.util.FilesUtil;
import com.belrenor.showbizanime.utils.BitmapUtil;
import com.belrenor.showbizanime.utils.MediaStoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AnimeFileUtils {
	public static boolean fileCopy(String srcPath, String dstPath) {
		boolean copy = false;
		if (!fileExists(srcPath))
			return copy;
		try {
			// The mounted-storage check applies wherever the two paths point, so copying returns
			// false whenever external storage is not mounted.
			if (!android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED))
				return false;
			FileInputStream is = new FileInputStream(new File(srcPath));
			byte[] b = new byte[1024];
			int timer = 0;
			FileOutputStream os = new FileOutputStream(new File(dstPath));
			int len;
			while ((len = is.read(b)) != -1) {
				// timer limits the header rewrite to the first read. If that read returned fewer
				// than 18 bytes, the edited positions lie past len and are never written.
				if (timer == 0) {
					// 改写第一块中的JFIF密度字段
					b[13] = 1;
					b[14] = 1;
					b[15] = 44;
					b[16] = 1;
					b[17] = 44;
					timer++;
				}
				os.write(b, 0, len);
			}
			is.close();
			os.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copy;
	}
	
	private static boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	public static String getRelativeDownloadDir() {
		// The returned string ends with a separator. The mkdirs result is ignored, so the path
		// comes back even if the directory could not be created.
		return mkdirs(Environment.getExternalStorageDirectory() + File.separator
				+ "ShowbizAnime/");
	}

	private static String mkdirs(String dir) {
		File fdir = new File(dir);
		if (!fdir.exists()) {
			fdir.mkdirs();
		}
		return dir;
	}

	/**
	 * 获取新的相机照片路徑
	 */
	public static String getNewCameraPhotoPath(Context context) {
		// A null context yields an empty string. Otherwise every call returns the same fixed file
		// name in the cache directory, so successive calls share one file.
		if (context == null) {
			return "";
		}
		File dir = new File(FilesUtil.getCacheFile(context));
		return (new File(dir, "IDCameraPhoto.jpg")).getAbsolutePath();
	}
	
	public static boolean zoomBitmapAndSave(String destSrcFile, String destTarget, int w, int h) {
		if(!fileExists(destSrcFile)) {
			return false;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(destSrcFile);
		if(bitmap!=null) {
			// 获得图片的宽高
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// 设置想要的大小
			int newWidth = w;
			int newHeight = h;
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			if(newbmp!=null && !TextUtils.isEmpty(destTarget)) {
				// The resized bitmap is first saved to destTarget plus "_temp.jpg", then copied to
				// destTarget with its header bytes rewritten. The temporary file is removed
				// whether or not the copy succeeded.
				String filepath = destTarget + "_temp.jpg";
				BitmapUtil.saveBitmapToFile(newbmp, filepath);
				boolean issuc = fileCopy(filepath, destTarget);
				File file = new File(filepath);
				if(file.exists()) {
					file.delete();
				}
				return issuc;
			}
		}
		return false;
	}
	
	public static boolean scaleImageAndSave(Context context, Uri photoUri, String path) {
		String filepath = MediaStoreUtils.getPathFromUri(context, photoUri);
		// Any Uri whose string contains "content" anywhere is re-resolved through the MediaStore
		// DATA column, not only Uris with the content scheme.
		if(photoUri.toString().contains("content")) {
			filepath = getRealPathFromUri(context, photoUri);
		}
		try {
			// Orientation is read from the original file and applied after downsampling. Success
			// is judged only by whether path exists afterwards, not by whether this call wrote it.
			int rotate = BitmapUtil.checkImageOrientation(filepath);
			Bitmap bitmap = scaleBitmap(filepath);
			if(rotate>0) {
				bitmap = BitmapUtil.rotateBitmap(rotate, bitmap);
				Log.d("@@@", "need rotate bitmap.:" + rotate);
			}
			if(bitmap!=null) {
				BitmapUtil.saveBitmapToFile(bitmap, path);
			}
		} catch (IOException e) {
		}
		File file = new File(path);
		if(file.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	protected static Bitmap scaleBitmap(String filePath) throws IOException  {
		Bitmap bitmap = null;
		File file = new File(filePath);
		if (file.exists()) {
			long size = file.length();
			InputStream is = null;
			is = new FileInputStream(file);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			int width = options.outWidth;
			int height = options.outHeight;
			is.close();
			// The first decode reads only the bounds, which are used just for logging. The sample
			// size starts at 1 and gains one for each full 5 MiB of file length, so a 12 MiB file
			// gives inSampleSize 3. The logged size is the remainder left after the loop.
			int inSampleSize = 1;
			long sPerImgSize = 5 * 1024 * 1024;
			while(size >= sPerImgSize) { //每满5M，采样率加1
				inSampleSize++;
				size = size - sPerImgSize;
			}
			
			Log.d("@@@", "file size:" + size+" w:" +width + " h:" +height  + " inSampleSize:" +inSampleSize );
			
			if (inSampleSize > 1) { 
				options = new BitmapFactory.Options();
				options.inSampleSize = inSampleSize;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(filePath, options);
				if(bitmap!=null) {
					 Log.d("@@@", "size too big,resize:" + bitmap.getWidth() + "," + bitmap.getHeight());
				}
			} else {
				bitmap = BitmapFactory.decodeFile(filePath);
				if(bitmap!=null) {
					 Log.d("@@@", "load bitmap:" + bitmap.getWidth() + "," + bitmap.getHeight());
				}
			}
		}
		return bitmap;
	}
	
	/** 
     * 由uri地址获取文件的真实路径 
     */  
    public static String getRealPathFromUri(Context context, Uri contentUri) {  
        Cursor cursor = null;  
        try {  
            String[] proj = { MediaStore.Images.Media.DATA };  
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);  
            // Returns the DATA column of the first row. The finally block closes the cursor even
            // when a lookup here throws.
            int column_index = cursor  
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
            cursor.moveToFirst();  
            return cursor.getString(column_index);  
        } finally {  
            if (cursor != null) {  
                cursor.close();  
            }  
        }  
    }  
}
