/*
 * Saves bitmaps as JPEG or PNG at quality 100, builds bitmaps from raw RGBA bytes, and reads and
 * applies EXIF rotation. The angle returned by checkImageOrientation is in the degrees form that
 * rotateBitmap takes, so one can be passed straight to the other.
 */
package com.belrenor.showbizanime.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG, 100);
    }

    public static boolean saveBitmapToPNGFile(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // Missing parent folders are created first. If that fails, opening the stream throws
            // and the method returns false.
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The encoder's own result is returned, so false can come from compress as well as
            // from an I/O error.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Log.e("BitmapUtil", "save " + path, e);
            return false;
        }
    }

    /**
     * Four bytes per pixel in R, G, B, A order.
     */
    public static Bitmap rgba2Bitmap(byte[] rgba, int width, int height) {
        // Needs at least width × height × 4 bytes in rgba.
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            int r = rgba[4 * i] & 0xFF;
            int g = rgba[4 * i + 1] & 0xFF;
            int b = rgba[4 * i + 2] & 0xFF;
            int a = rgba[4 * i + 3] & 0xFF;
            // Packs each pixel into Android's ARGB int. For example, bytes 255, 0, 0, 128 become
            // 0x80FF0000.
            colors[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The clockwise rotation, in degrees, that the picture's EXIF orientation asks for.
     */
    public static int checkImageOrientation(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Flipped and transposed orientations, and a missing tag, all map to 0.
            default:
                return 0;
        }
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The true flag turns on filtering, so the rotated pixels are smoothed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
