/*
 * Small helpers for the welcome flow: they record and read timestamps in the private "sdk_device"
 * preference store, pick a two-letter language code, and ask the connectivity service whether
 * mobile data is enabled.
 */
package com.belrenor.showbizanime.main.welcome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.belrenor.showbizanime.utils.PrefsHelper;

import java.lang.reflect.Method;
import java.util.Locale;

public class WelcomeUtils {

	@SuppressWarnings("unused")
	private static final String TAG = "WelcomeUtils";

	public static void setLastUpgradeLoginTime() {
		PrefsHelper.setLongValuePrivate("sdk_device",
				"lastUpgradeLoginTime", System.currentTimeMillis());
	}

	/**
	 * Returns 0 when no time has been stored yet.
	 */
	private long getLastUpgradeLoginTime() {
		return PrefsHelper.getLongValuePrivate("sdk_device",
				"lastUpgradeLoginTime", 0L);
	}

	private void goMainActivityDirect(Context context) {
	}

	private static String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		// Only Chinese or an empty locale language yields "zh"; every other language, for example
		// "fr", becomes "en".
		if (TextUtils.isEmpty(language) || language.equalsIgnoreCase("zh")) {
			language = "zh";
		} else {
			language = "en";
		}
		return language;
	}

	private boolean isMobileDataOpen(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// Hidden API, so it is reached through reflection
			Method getMobileDataEnabledMethod = ConnectivityManager.class
					.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);
			// Any failure to look up or invoke the method is printed and reported as false.
			return (Boolean) getMobileDataEnabledMethod.invoke(cm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private long getExitTimeStamp() {
		return PrefsHelper.getLongValuePrivate("sdk_device",
				"exit_timestamp", 0L);
	}
}
