/*
 * Asks the ConnectivityManager for the active network and reports whether it is connected. It
 * returns false when the service is unavailable or there is no active network.
 */
package com.belrenor.showbizanime.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * True when there is a connected network.
     */
    public static boolean isNetworkValid(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as not valid.
        return info != null && info.isConnected();
    }
}
