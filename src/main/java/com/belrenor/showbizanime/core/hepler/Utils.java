package com.belrenor.showbizanime.core.hepler;

import android.app.Application;

/**
 * Holds the application for helpers that have no Context of their own.
 */
public class Utils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
