package com.belrenor.utils;

import android.app.Activity;
import android.net.Uri;

import com.belrenor.showbizanime.utils.ActivityUtils;

public class GalleryActivityUtils {

    /**
     * Opens the anime screen on the picture behind the Uri.
     */
    public static void startAnimeActivity(Activity activity, Uri uri) {
        ActivityUtils.startAnimeActivity(activity, uri);
    }
}
