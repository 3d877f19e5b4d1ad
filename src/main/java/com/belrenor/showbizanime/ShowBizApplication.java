/*
 * Sets up the process-wide application object. onCreate records a static instance, then
 * initializes utilities, preferences, login state, analytics pre-init and crash reporting, in that
 * order. onTerminate releases the anime engine.
 */
package com.belrenor.showbizanime;

import android.content.Context;
import android.util.Log;

import com.belrenor.basecore.PrefUtil;
import com.belrenor.basecore.SBApplication;
import com.belrenor.core.AnimeWork;
import com.belrenor.showbizanime.core.hepler.Utils;
import com.belrenor.showbizanime.utils.LoginHelper;
import com.belrenor.showbizanime.utils.UMUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class ShowBizApplication extends SBApplication {


    /**
     * Null until onCreate runs, so the static getters return null if called earlier.
     */
    private static ShowBizApplication mMainApplication;

    /**
     * 获得ShowBizApplication对象
     */
    public static ShowBizApplication getMainApplication() {
        return mMainApplication;
    }

    /**
     * 获得上下文
     */
    public static Context getMainContext() {
        return getMainApplication() != null ? getMainApplication().getApplicationContext() : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup calls below because PrefUtil.initPref reads it through
        // getMainApplication.
        mMainApplication = this;
        Utils.init(this);
        PrefUtil.initPref(getMainApplication());
        LoginHelper.getInstance().init();
        UMUtils.preInit();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d("@@@", "application onTerminate");
        // Releases the anime engine when the process terminates.
        AnimeWork.unInitAnime();
    }


}
