/*
 * Static entry point for the account calls: each public method initializes the shared ServiceLogic
 * singleton on first use, then hands the work to BizServer_Login. Initialization builds a
 * ServiceConfig from BaseInfoUtils values, the stored client token and a device record, and passes
 * it to ServiceLogic.init, which builds the Retrofit client from it. The config object is created
 * once and refilled in place on each rebuild, so every caller shares that one instance.
 */
package com.belrenor.bizservice;

import android.text.TextUtils;

import com.belrenor.basecore.BaseInfoUtils;
import com.belrenor.basecore.PrefUtil;
import com.belrenor.basecore.SBCallback;
import com.belrenor.bizservice.models.ServiceConfig;
import com.belrenor.bizservice.models.account.DeviceInfo;
import com.belrenor.bizservice.models.account.enums.DeviceType;
import com.belrenor.bizservice.utils.StringUtils;

public class BizServerIns {

    /**
     * Fetched once when the class loads; every method below works against this single instance.
     */
    private static ServiceLogic mServiceLogic = ServiceLogic.getInstance();

    /**
     * Created lazily by mokServiceConfig and then reused; each later call overwrites its fields
     * rather than making a new object.
     */
    private static ServiceConfig mServiceConfig = null;

    /**
     * Set only after ServiceLogic.init returns; the public methods test it so that initService
     * runs on first use.
     */
    private static volatile boolean mInited = false;

    public static void initService() {
        mServiceLogic.init(mokServiceConfig());
        mInited = true;
    }

    /**
     * 模拟配置参数
     */
    private static ServiceConfig mokServiceConfig() {
        if (mServiceConfig == null) {
            mServiceConfig = new ServiceConfig();
        }
        mServiceConfig.setBaseUrl(BaseInfoUtils.getServiceUrl());
        mServiceConfig.setClientVersion(BaseInfoUtils.getClientVersion());
        mServiceConfig.setClientId(BaseInfoUtils.getClientId());
        mServiceConfig.setChannel(BaseInfoUtils.getChannel());
        // The AES key string must be at least 32 characters: characters 0-15 become the key and
        // 16-31 the IV, e.g. ABCDEFGHIJKLMNOPQRSTUVWXYZ012345 gives key ABCDEFGHIJKLMNOP and IV
        // QRSTUVWXYZ012345; a shorter value throws StringIndexOutOfBoundsException.
        mServiceConfig.setAesKey(BaseInfoUtils.getAesKey().substring(0, 16));
        mServiceConfig.setAesIv(BaseInfoUtils.getAesKey().substring(16, 32));
        String token = PrefUtil.getClientToken();
        // An empty stored token leaves whatever token the reused config already held, so a token
        // is never cleared by this method.
        if (!TextUtils.isEmpty(token)) {
            mServiceConfig.setToken(token);
        }
        mServiceConfig.setDeviceInfo(mokDevice());
        return mServiceConfig;
    }

    private static DeviceInfo mokDevice() {
        DeviceInfo ret = new DeviceInfo();
        String deviceId = BaseInfoUtils.getDeviceId();
        // With no stored device id, a random UUID is generated and saved through PrefUtil before
        // it is used.
        if (deviceId.isEmpty()) {
            deviceId = StringUtils.uuid();
            PrefUtil.setDeviceId(deviceId);
        }
        ret.setDeviceId(deviceId);
        ret.setType(DeviceType.ANDROID.value);
        return ret;
    }

    /**
     * Rebuilds the config, which rereads the token from PrefUtil, and reapplies it to
     * ServiceLogic; no network call is made. On the very first call ServiceLogic is initialized
     * twice.
     */
    public static void reFreshtoken() {
        if (!mInited) {
            initService();
        }
        BizServer_Login.reFreshtoken(mokServiceConfig(), mServiceLogic);
    }

    public static void visitorRegister(final SBCallback sbCallback) {
        if (!mInited) {
            initService();
        }
        // Passes a freshly built DeviceInfo rather than the one held in the config.
        BizServer_Login.register(mokDevice(), mServiceLogic, sbCallback);
    }

    public static void sendSmsCode(String phone,final SBCallback sbCallback){
        if (!mInited) {
            initService();
        }
        BizServer_Login.sendSmsCode(phone,mServiceLogic,sbCallback);
    }



    public static void phoneLogin(String phone,String smsCode,final SBCallback sbCallback){
        if (!mInited) {
            initService();
        }
        BizServer_Login.phoneLogin(phone,smsCode,mServiceLogic,sbCallback);
    }
}
