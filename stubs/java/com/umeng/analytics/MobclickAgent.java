package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service (not served): each event is written to the log.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "kill process");
    }
}
