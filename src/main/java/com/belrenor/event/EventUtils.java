/*
 * Reports analytics events through Umeng's MobclickAgent, always with the application's main
 * context so callers need not pass one; eventParams also attaches a key-value map.
 */
package com.belrenor.event;

import com.belrenor.basecore.SBApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class EventUtils {

    public static void event(String event) {
        MobclickAgent.onEvent(SBApplication.getMainContext(), event);
    }

    public static void eventParams(String event, Map<String, Object> params){
        MobclickAgent.onEventObject(SBApplication.getMainContext(), event, params);
    }
}
