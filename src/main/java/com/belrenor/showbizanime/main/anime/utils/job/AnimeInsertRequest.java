/*
 * Runs as a ThreadPool job. It checks that the source exists, builds a timestamped target name in
 * the download folder, copies by one of three routes, then asks the media scanner to index the
 * copy. It returns false when the source is missing or the copy fails. It returns true once the
 * scan has been requested, without waiting for the scan to finish.
 */
package com.belrenor.showbizanime.main.anime.utils.job;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.belrenor.showbizanime.main.anime.utils.AnimeFileUtils;
import com.belrenor.showbizanime.utils.job.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a result into the public ShowbizAnime folder and has the media scanner add the copy to
 * the media store. The ID-photo form (with a size) writes a 300 dpi copy, resized when width and
 * height are given.
 */
public class AnimeInsertRequest implements ThreadPool.Job<Boolean> {

    private final Context mContext;
    private final String mPath;
    /**
     * True only when built through the four-argument constructor, which selects the AnimeFileUtils
     * routes in run().
     */
    private final boolean mIdPhoto;
    private final int mWidth;
    private final int mHeight;

    public AnimeInsertRequest(Context context, String path) {
        this(context, path, false, 0, 0);
    }

    public AnimeInsertRequest(Context context, String path, int width, int height) {
        this(context, path, true, width, height);
    }

    private AnimeInsertRequest(Context context, String path, boolean idPhoto, int width, int height) {
        // Holds the application context, so a job still running after the caller's screen has
        // closed keeps no reference to that screen.
        mContext = context.getApplicationContext();
        mPath = path;
        mIdPhoto = idPhoto;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public Boolean run(ThreadPool.JobContext jc) {
        if (mPath == null || !new File(mPath).exists()) {
            return false;
        }
        // Only a lower-case ".png" suffix keeps PNG. Any other name, including ".PNG", is written
        // and scanned as JPEG.
        boolean png = mPath.endsWith(".png");
        String name = "ShowbizAnime_" + System.currentTimeMillis() + (png ? ".png" : ".jpg");
        String target = AnimeFileUtils.getRelativeDownloadDir() + name;
        boolean copied;
        if (!mIdPhoto) {
            copied = copy(mPath, target);
        } else if (mWidth > 0 && mHeight > 0) {
            copied = AnimeFileUtils.zoomBitmapAndSave(mPath, target, mWidth, mHeight);
        } else {
            copied = AnimeFileUtils.fileCopy(mPath, target);
        }
        if (!copied) {
            return false;
        }
        // The MIME type follows the same png flag as the file name. With no callback, the job
        // returns without waiting for the scan.
        MediaScannerConnection.scanFile(mContext, new String[]{target}, new String[]{png ? "image/png" : "image/jpeg"}, null);
        return true;
    }

    private static boolean copy(String src, String dst) {
        // try-with-resources closes both streams, including when the copy fails partway.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in chunks of up to 8 KB; read returns −1 at the end of the file.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Log.e("AnimeInsertRequest", "copy " + src, e);
            return false;
        }
    }
}
