package com.belrenor.showbizanime.main.anime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belrenor.showbizanime.utils.MediaStoreUtils;

public class AnimeBitmapUtils {

    /**
     * Decodes the picture behind a file or media store Uri; null when there is none.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        String path = MediaStoreUtils.getPathFromUri(context, uri);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
