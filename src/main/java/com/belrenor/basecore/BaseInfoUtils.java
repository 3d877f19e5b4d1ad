/*
 * Every value is read through the context stored by SBApplication, so these methods work only
 * after that application's onCreate has run. getMetaData reads the manifest's application
 * meta-data afresh on each call. It turns a missing bundle, a missing key or a failed lookup into
 * an empty string, and the version name is read from the package info in the same way.
 */
package com.belrenor.basecore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings, read from the manifest's meta-data. The account service URL can be pointed
 * elsewhere with the system property "showbiz.service_url".
 */
public class BaseInfoUtils {

    public static String getServiceUrl() {
        // A set system property wins; the meta-data value is still read, because it is the default
        // argument.
        return System.getProperty("showbiz.service_url", getMetaData("SB_SERVICE_URL"));
    }

    public static String getClientVersion() {
        return getClientVersionName();
    }

    public static String getClientVersionName() {
        Context context = SBApplication.getMainContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields "" rather than an exception.
            return "";
        }
    }

    public static String getClientId() {
        return getMetaData("SB_CLIENT_ID");
    }

    public static String getChannel() {
        return getMetaData("SB_CHANNEL");
    }

    /**
     * 32 characters: the AES key followed by the IV.
     */
    public static String getAesKey() {
        return getMetaData("SB_AES_KEY");
    }

    public static String getAgreementUrl() {
        return getMetaData("SB_AGREEMENT_URL");
    }

    public static String getPrivacyUrl() {
        return getMetaData("SB_PRIVACY_URL");
    }

    public static String getDeviceId() {
        // Read from PrefUtil, so PrefUtil.initPref must have run first; the result is "" until a
        // device id has been stored.
        return PrefUtil.getDeviceId();
    }

    private static String getMetaData(String key) {
        Context context = SBApplication.getMainContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A manifest value parsed as a number or a boolean is not a String, so
            // Bundle.getString returns "" for it too.
            return metaData == null ? "" : metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
