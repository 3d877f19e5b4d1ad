package com.belrenor.basecore;

import android.app.Application;
import android.content.Context;

/**
 * Base application: keeps the application context for code that has no Context of its own.
 */
public class SBApplication extends Application {

    private static Context sMainContext;

    public static Context getMainContext() {
        return sMainContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sMainContext = getApplicationContext();
    }
}
