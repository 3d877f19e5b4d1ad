/*
 * Reads and writes boolean, String, int and long values in Android SharedPreferences. Each type
 * has three chained overloads: the key-only form uses the app's package name as the store name,
 * the prefsName form adds the application context from Utils.getApp(), and the Context form opens
 * the store and does the work. The "Private" methods open stores with MODE_PRIVATE and the others
 * with MODE_MULTI_PROCESS; the store name alone picks the file, so a value written through one
 * family can be read through the other. All writes use commit().
 */
package com.belrenor.showbizanime.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrenor.showbizanime.core.hepler.Utils;

public class PrefsHelper {

    /**
     * Key-only forms read the store named after the package, so calls such as
     * getBooleanValuePrivate("k", false) and getBooleanValue("k", false) look up the same entry.
     * Utils.getApp() must already return the application, or this throws.
     */
    public static boolean getBooleanValuePrivate(String key, boolean defaultValue) {
        return getBooleanValuePrivate(Utils.getApp().getPackageName(), key, defaultValue);
    }

    public static String getStringValuePrivate(String key, String defaultValue) {
        return getStringValuePrivate(Utils.getApp().getPackageName(), key, defaultValue);
    }

    public static int getIntValuePrivate(String key, int defaultValue) {
        return getIntValuePrivate(Utils.getApp().getPackageName(), key, defaultValue);
    }

    public static long getLongValuePrivate(String key, long defaultValue) {
        return getLongValuePrivate(Utils.getApp().getPackageName(), key, defaultValue);
    }

    public static boolean setBooleanValuePrivate(String key, boolean value) {
        return setBooleanValuePrivate(Utils.getApp().getPackageName(), key, value);
    }

    public static boolean setStringValuePrivate(String key, String value) {
        return setStringValuePrivate(Utils.getApp().getPackageName(), key, value);
    }

    public static boolean setIntValuePrivate(String key, int value) {
        return setIntValuePrivate(Utils.getApp().getPackageName(), key, value);
    }

    public static boolean setLongValuePrivate(String key, long value) {
        return setLongValuePrivate(Utils.getApp().getPackageName(), key, value);
    }


    /**
     * Uses the application context rather than a caller's, so no Activity is held and this works
     * from any thread that has the app.
     */
    public static boolean getBooleanValuePrivate(String prefsName, String key,
                                                 boolean defaultValue) {
        return getBooleanValuePrivate(Utils.getApp(), prefsName, key, defaultValue);
    }

    public static String getStringValuePrivate(String prefsName, String key,
                                               String defaultValue) {
        return getStringValuePrivate(Utils.getApp(), prefsName, key, defaultValue);
    }

    public static int getIntValuePrivate(String prefsName, String key, int defaultValue) {
        return getIntValuePrivate(Utils.getApp(), prefsName, key, defaultValue);
    }

    public static long getLongValuePrivate(String prefsName, String key,
                                           long defaultValue) {
        return getLongValuePrivate(Utils.getApp(), prefsName, key, defaultValue);
    }

    public static boolean setBooleanValuePrivate(String prefsName, String key,
                                                 boolean value) {
        return setBooleanValuePrivate(Utils.getApp(), prefsName, key, value);
    }

    public static boolean setStringValuePrivate(String prefsName, String key, String value) {
        return setStringValuePrivate(Utils.getApp(), prefsName, key, value);
    }

    public static boolean setIntValuePrivate(String prefsName, String key, int value) {
        return setIntValuePrivate(Utils.getApp(), prefsName, key, value);
    }

    public static boolean setLongValuePrivate(String prefsName, String key, long value) {
        return setLongValuePrivate(Utils.getApp(), prefsName, key, value);
    }


    /**
     * Returns defaultValue only when the key is absent. If the key holds another type, for example
     * an int written by setIntValuePrivate, getBoolean throws ClassCastException instead of
     * returning the default.
     */
    public static boolean getBooleanValuePrivate(Context context, String prefsName,
                                                 String key, boolean defaultValue) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static String getStringValuePrivate(Context context, String prefsName, String key,
                                               String defaultValue) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // defaultValue may be null, and then an absent key reads as null.
        return preferences.getString(key, defaultValue);
    }

    public static int getIntValuePrivate(Context context, String prefsName, String key,
                                         int defaultValue) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public static long getLongValuePrivate(Context context, String prefsName,
                                           String key, long defaultValue) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Opens the editor and commits one key. commit() writes to disk on the calling thread and
     * returns false if the write fails, so a UI-thread caller blocks for the disk write.
     */
    public static boolean setBooleanValuePrivate(Context context, String prefsName,
                                                 String key, boolean value) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean setStringValuePrivate(Context context, String prefsName, String key,
                                                String value) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Passing null to putString removes the key, so a later read returns the caller's default.
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean setIntValuePrivate(Context context, String prefsName, String key, int value) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // Writing an int over a key that held a long replaces its type, and later getLong calls on
        // that key throw ClassCastException.
        return editor.commit();
    }

    public static boolean setLongValuePrivate(Context context, String prefsName, String key, long value) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }


    /**
     * Same chaining as the Private key-only forms, but ending in the MODE_MULTI_PROCESS methods
     * below.
     */
    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return getBooleanValue(Utils.getApp().getPackageName(), key, defaultValue);
    }

    public static String getStringValue(String key, String defaultValue) {
        return getStringValue(Utils.getApp().getPackageName(), key, defaultValue);
    }

    public static int getIntValue(String key, int defaultValue) {
        return getIntValue(Utils.getApp().getPackageName(), key, defaultValue);
    }

    public static long getLongValue(String key, long defaultValue) {
        return getLongValue(Utils.getApp().getPackageName(), key, defaultValue);
    }

    public static boolean setBooleanValue(String key, boolean value) {
        return setBooleanValue(Utils.getApp().getPackageName(), key, value);
    }

    public static boolean setStringValue(String key, String value) {
        return setStringValue(Utils.getApp().getPackageName(), key, value);
    }

    public static boolean setIntValue(String key, int value) {
        return setIntValue(Utils.getApp().getPackageName(), key, value);
    }

    public static boolean setLongValue(String key, long value) {
        return setLongValue(Utils.getApp().getPackageName(), key, value);
    }

    /**
     * Supplies Utils.getApp() as the context, as the Private prefsName forms do.
     */
    public static boolean getBooleanValue(String prefsName, String key,
                                          boolean defaultValue) {
        return getBooleanValue(Utils.getApp(), prefsName, key, defaultValue);
    }

    public static String getStringValue(String prefsName, String key,
                                        String defaultValue) {
        return getStringValue(Utils.getApp(), prefsName, key, defaultValue);
    }

    public static int getIntValue(String prefsName, String key, int defaultValue) {
        return getIntValue(Utils.getApp(), prefsName, key, defaultValue);
    }

    public static long getLongValue(String prefsName, String key,
                                    long defaultValue) {
        return getLongValue(Utils.getApp(), prefsName, key, defaultValue);
    }

    public static boolean setBooleanValue(String prefsName, String key,
                                          boolean value) {
        return setBooleanValue(Utils.getApp(), prefsName, key, value);
    }

    public static boolean setStringValue(String prefsName, String key, String value) {
        return setStringValue(Utils.getApp(), prefsName, key, value);
    }

    public static boolean setIntValue(String prefsName, String key, int value) {
        return setIntValue(Utils.getApp(), prefsName, key, value);
    }

    public static boolean setLongValue(String prefsName, String key, long value) {
        return setLongValue(Utils.getApp(), prefsName, key, value);
    }

    /**
     * With MODE_MULTI_PROCESS, getSharedPreferences checks the file on disk and reloads it if
     * another process changed it since it was loaded in this process.
     */
    public static boolean getBooleanValue(Context context, String prefsName,
                                          String key, boolean defaultValue) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName,
                        Context.MODE_MULTI_PROCESS);
        return preferences.getBoolean(key, defaultValue);
    }

    public static String getStringValue(Context context, String prefsName, String key,
                                        String defaultValue) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName,
                        Context.MODE_MULTI_PROCESS);
        return preferences.getString(key, defaultValue);
    }

    public static int getIntValue(Context context, String prefsName, String key,
                                  int defaultValue) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName,
                        Context.MODE_MULTI_PROCESS);
        return preferences.getInt(key, defaultValue);
    }

    public static long getLongValue(Context context, String prefsName,
                                    String key, long defaultValue) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName,
                        Context.MODE_MULTI_PROCESS);
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Commits synchronously as the Private writers do. The value is written to the same file, so a
     * later getBooleanValuePrivate with the same name and key sees it.
     */
    public static boolean setBooleanValue(Context context,
                                          String prefsName, String key, boolean value) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName,
                        Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean setStringValue(Context context,
                                         String prefsName, String key, String value) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName,
                        Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        // As in the Private writer, a null value removes the key instead of storing null.
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean setIntValue(Context context,
                                      String prefsName, String key, int value) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName,
                        Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean setLongValue(Context context,
                                       String prefsName, String key, long value) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName,
                        Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        // Returns commit()'s result; true means the new value reached the file on disk.
        return editor.commit();
    }
}
