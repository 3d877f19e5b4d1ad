/*
 * All values live in one private SharedPreferences file held in a static field. initPref has to
 * fill that field before any getter or setter is used. Each key has a getter with a default, 0 for
 * ints and "" for strings. Each setter writes with apply(), which updates memory at once and the
 * disk later.
 */
package com.belrenor.basecore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: current scene and style, login info, client token and device id.
 */
public class PrefUtil {

    private static final String PREFS_NAME = "sb_pref";
    private static final String KEY_ALGO_SCENE = "algo_scene";
    private static final String KEY_ANIME_STYLE = "anime_style";
    private static final String KEY_LOGIN_INFO = "login_info";
    private static final String KEY_CLIENT_TOKEN = "client_token";
    private static final String KEY_DEVICE_ID = "device_id";

    private static SharedPreferences sPrefs;

    public static void initPref(Context context) {
        // The application context is kept, so the static field doesn't hold on to whatever
        // activity or service was passed in.
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getAlgoScene() {
        return sPrefs.getInt(KEY_ALGO_SCENE, 0);
    }

    public static void setAlgoScene(int scene) {
        // apply() returns before the disk write, but a get right after it already sees the new
        // value.
        sPrefs.edit().putInt(KEY_ALGO_SCENE, scene).apply();
    }

    public static int getAnimeStyle() {
        return sPrefs.getInt(KEY_ANIME_STYLE, 0);
    }

    public static void setAnimeStyle(int style) {
        sPrefs.edit().putInt(KEY_ANIME_STYLE, style).apply();
    }

    public static String getLoginInfo() {
        return sPrefs.getString(KEY_LOGIN_INFO, "");
    }

    public static void setLoginInfo(String loginInfo) {
        sPrefs.edit().putString(KEY_LOGIN_INFO, loginInfo).apply();
    }

    public static String getClientToken() {
        return sPrefs.getString(KEY_CLIENT_TOKEN, "");
    }

    public static void setClientToken(String token) {
        sPrefs.edit().putString(KEY_CLIENT_TOKEN, token).apply();
    }

    public static String getDeviceId() {
        // "" means no device id has been stored yet.
        return sPrefs.getString(KEY_DEVICE_ID, "");
    }

    public static void setDeviceId(String deviceId) {
        sPrefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }
}
