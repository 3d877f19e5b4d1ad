/*
 * Keeps the first-launch flag in the "sdk_device" store through PrefsHelper's MODE_MULTI_PROCESS
 * methods. A missing key reads as true, so every launch counts as first until false is saved.
 */
package com.belrenor.showbizanime.utils;

import android.content.Context;

public class MainPrefsUtils {
    private static final String SDK_DEVICE_NAME = "sdk_device";
    private static final String FIRST_START_KEY = "firststart";

    public static boolean isFirstLaunch(Context context) {
        return PrefsHelper.getBooleanValue(context, SDK_DEVICE_NAME, FIRST_START_KEY, true);
    }

    /**
     * The commit result from PrefsHelper is dropped, so a failed write is not reported here.
     */
    public static void setFirstLaunch(Context context, boolean firstlaunch) {
        PrefsHelper.setBooleanValue(context, SDK_DEVICE_NAME, FIRST_START_KEY, firstlaunch);
    }

}
