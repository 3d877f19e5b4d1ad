/*
 * Holds the asset URL prefix for bundled HTML pages and the preference key for the previously
 * stored version.
 */
package com.belrenor.showbizanime.main.welcome.constants;

public class WelcomeConstants {
    public static final String HTML_FILE_PATH = "file:///android_asset/html/";
    public static final String SETTING_PREF_KEY_PREV_VERSION = "prev_version";
}
