package com.belrenor.showbizanime.utils;

import com.belrenor.basecore.BaseInfoUtils;
import com.belrenor.showbizanime.core.hepler.Utils;
import com.umeng.commonsdk.UMConfigure;

/**
 * Analytics start-up: pre-initialised at launch, started only once the user has agreed.
 */
public class UMUtils {

    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void preInit() {
        UMConfigure.preInit(Utils.getApp(), APP_KEY, BaseInfoUtils.getChannel());
    }

    public static void init() {
        UMConfigure.init(Utils.getApp(), APP_KEY, BaseInfoUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
