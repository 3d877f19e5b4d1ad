/*
 * Performs the account network calls (visitor registration, SMS code sending and phone login) by
 * getting a Retrofit interface from ServiceLogic, building its Call and enqueueing it. Each
 * callback reports to the optional SBCallback with the server's code and data when the body
 * parses, or with code 1 and a failure message when the body is missing or the request fails. Only
 * registration writes state: on code 0 it stores the returned token in PrefUtil. ServiceLogic must
 * already hold a built Retrofit instance, which BizServerIns ensures before calling in.
 */
package com.belrenor.bizservice;

import android.util.Log;

import com.belrenor.basecore.PrefUtil;
import com.belrenor.basecore.SBApplication;
import com.belrenor.basecore.SBCallback;
import com.belrenor.bizservice.client.account.TokenClient;
import com.belrenor.bizservice.client.code.SmsCodeSendClient;
import com.belrenor.bizservice.models.BaseResponse;
import com.belrenor.bizservice.models.ServiceConfig;
import com.belrenor.bizservice.models.account.AccountBinderRequest;
import com.belrenor.bizservice.models.account.DeviceInfo;
import com.belrenor.bizservice.models.account.TokenResponse;
import com.belrenor.bizservice.models.code.SmsSendRequest;
import com.belrenor.bizservice.utils.StringUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BizServer_Login {

    /**
     * 异步注册游客.
     *
     * @param deviceInfo
     * @param serviceLogic
     */
    public static void register(DeviceInfo deviceInfo, ServiceLogic serviceLogic, final SBCallback sbCallback) {
        Log.d("biz-service", "注册游客");

        //创建接口的实现类
        TokenClient service = serviceLogic.getService(TokenClient.class);
        //得到接口方法的实现类--call类
        Call<BaseResponse<TokenResponse>> call = service.register(deviceInfo);
        //使用call对象发送请求（同步的/异步的）
        Callback<BaseResponse<TokenResponse>> callback = new Callback<BaseResponse<TokenResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<TokenResponse>> call, Response<BaseResponse<TokenResponse>> response) {
                BaseResponse<TokenResponse> tokenResponseBaseResponse = response.body();
                // Retrofit gives a null body for non-2xx status codes or an empty reply; routing
                // it through onFailure gives callers one failure path, e.g. HTTP 500 becomes
                // IOException "HTTP 500" and then code 1.
                if (tokenResponseBaseResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.d("biz-service", "注册游客返回" + tokenResponseBaseResponse.getCode());

                if (tokenResponseBaseResponse.getCode() == 0) {

                } else if (tokenResponseBaseResponse.getCode() == 0) {

                }
                // Code 0 is treated as success, and only then is the token persisted. The running
                // ServiceConfig keeps its old token until BizServerIns rebuilds the config from
                // PrefUtil.getClientToken.
                if (tokenResponseBaseResponse.getCode() == 0) {
                    Log.d("biz-service", String.valueOf(tokenResponseBaseResponse.getCode()));
                    //更新本地token缓存
                    PrefUtil.setClientToken(tokenResponseBaseResponse.getData().getToken());

                }
                if (sbCallback != null) {
                    // Runs for every parsed response, including nonzero codes, and always passes
                    // the success message, so callers must check the code argument.
                    sbCallback.result(tokenResponseBaseResponse.getCode(), SBApplication.getMainContext().getString(R.string.bizserver_req_succ), tokenResponseBaseResponse.getData());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<TokenResponse>> call, Throwable t) {
                Log.e("biz-service", SBApplication.getMainContext().getString(R.string.bizserver_reg_error), t);
                if (sbCallback != null) {
                    // Code 1 covers transport errors, HTTP errors and interceptor failures; data
                    // is always null here.
                    sbCallback.result(1, SBApplication.getMainContext().getString(R.string.bizserver_req_fail), null);
                }
            }
        };
        // enqueue runs the request asynchronously; on Android, Retrofit's default executor
        // delivers these callbacks on the main thread.
        call.enqueue(callback);
    }


    /**
     * 刷新token.
     *
     * @param serviceConfig
     * @param serviceLogic
     */
    public static void reFreshtoken(ServiceConfig serviceConfig, ServiceLogic serviceLogic) {
        // Only reapplies the given config to ServiceLogic, rebuilding its Retrofit client; no
        // token endpoint is called.
        serviceLogic.init(serviceConfig);
    }

    /**
     * 发送手机验证码
     *
     * @param phone  用户手机号
     * @param serviceLogic
     * @param sbCallback
     */
    public static void sendSmsCode( String phone ,ServiceLogic serviceLogic, final SBCallback sbCallback){
        Log.d("biz-service","发送验证码");
        //创建接口的实现类
        SmsCodeSendClient service = serviceLogic.getService(SmsCodeSendClient.class);
        //得到接口方法的实现类--call类
        SmsSendRequest smsSendRequest = new SmsSendRequest();
        // The body carries only the phone number, and the interceptor encrypts it before it is
        // sent.
        smsSendRequest.setPhone(phone);
        Call<BaseResponse<String>> call = service.sendRequest(smsSendRequest);
        //使用call对象发送请求（同步的/异步的）
        Callback<BaseResponse<String>> callback = new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                BaseResponse<String> baseRsp = response.body();
                if (baseRsp == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.d("biz-service",StringUtils.toJson(baseRsp));
                if (sbCallback!=null){
                    // The message is empty on a parsed response; the server's code and its string
                    // payload pass through unchanged.
                    sbCallback.result(baseRsp.getCode(), "",baseRsp.getData());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                Log.e("biz-service", "发送验证码错误",t);
                if (sbCallback!=null){
                    sbCallback.result(1, SBApplication.getMainContext().getString(R.string.bizserver_req_fail), null);
                }
            }
        };
        call.enqueue(callback);
    }


    /**
     * 手机号登录
     *
     * @param phone
     */
    public static void phoneLogin( String phone , String smsCode,ServiceLogic serviceLogic, final SBCallback sbCallback){
        Log.d("biz-service","手机号登录");
        //创建接口的实现类
        TokenClient service = serviceLogic.getService(TokenClient.class);
        //关联手机号
        AccountBinderRequest accountBinderRequest = new AccountBinderRequest();
        accountBinderRequest.setUnionId(phone);
        // The phone number goes in as the union id with the account type fixed at 1, while the SMS
        // code travels in the URL path, not the body.
        accountBinderRequest.setAccountType(1);
        //关联请求
        Call<BaseResponse<TokenResponse>> call = service.bindAccount(smsCode,accountBinderRequest);
        //使用call对象发送请求（同步的/异步的）
        Callback<BaseResponse<TokenResponse>> callback = new Callback<BaseResponse<TokenResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<TokenResponse>> call, Response<BaseResponse<TokenResponse>> response) {
                BaseResponse<TokenResponse> baseRsp = response.body();
                if (baseRsp == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.d("biz-service",String.valueOf(baseRsp.getCode()));
                if (sbCallback!=null){
                    // Unlike register, the returned token is not stored; callers receive it only
                    // in the data argument.
                    sbCallback.result(baseRsp.getCode(), "",baseRsp.getData());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<TokenResponse>> call, Throwable t) {
                Log.e("biz-service", "手机号登录错误",t);
                if (sbCallback!=null){
                    sbCallback.result(1, SBApplication.getMainContext().getString(R.string.bizserver_req_fail), null);
                }
            }
        };
        call.enqueue(callback);
    }
}
