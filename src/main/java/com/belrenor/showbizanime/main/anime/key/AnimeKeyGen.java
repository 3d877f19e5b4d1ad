/*
 * Derives a key from the last segment of a file path: the text between the first and second
 * underscore, cut at its first dot. When no such piece exists, the current time in milliseconds is
 * used instead. The static getAnimeTempPath applies the same rule without an instance.
 */
package com.belrenor.showbizanime.main.anime.key;

import android.net.Uri;
import android.text.TextUtils;

public class AnimeKeyGen {
	private String mUrl;
	
	public AnimeKeyGen(String url) {
		mUrl = url;
	}
	
	public String getAnimeUrl() {
		return mUrl;
	}
	
	public String getAnimeKey(String filepath) {
		if (TextUtils.isEmpty(filepath)) {
			return System.currentTimeMillis() + "";
		}
		String fileName = Uri.parse(filepath).getLastPathSegment();
		String[] arrTmp = fileName.split("_");
		if ((arrTmp != null) && (arrTmp.length > 1)) {
			String strNum = arrTmp[1];
			String[] strNumtmp = strNum.split("\\.");
			// For example, "img_1234.jpg" yields "1234". The length test is applied to the piece
			// before the dot is cut, so "a_5" gives the timestamp.
			if (strNum == null || strNum.length() <= 1) {
				return System.currentTimeMillis() + "";
			} else {
				return strNumtmp[0];
			}
		} else {
			return System.currentTimeMillis() + "";
		}

	}

	public static String getAnimeTempPath(String filepath) {
		if (TextUtils.isEmpty(filepath)) {
			return System.currentTimeMillis() + "";
		}
		String fileName = Uri.parse(filepath).getLastPathSegment();
		String[] arrTmp = fileName.split("_");
		if ((arrTmp != null) && (arrTmp.length > 1)) {
			String strNum = arrTmp[1];
			String[] strNumtmp = strNum.split("\\.");
			if (strNum == null || strNum.length() <= 1) {
				return System.currentTimeMillis() + "";
			} else {
				return strNumtmp[0];
			}
		} else {
			return System.currentTimeMillis() + "";
		}
	}
}
