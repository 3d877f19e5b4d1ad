/*
 * OkHttp interceptor that wraps every call in AES encryption using the ServiceConfig given at
 * construction. On the way out it adds a clientId header, an encrypted commonHeader and, when
 * present, the Authorization token, and it replaces any body with its encrypted text. On the way
 * back it decrypts a 200 body and rewraps it as JSON, and rewraps other bodies unchanged. Any
 * exception is turned into an IOException, so Retrofit reports it through onFailure.
 */
package com.belrenor.bizservice.http;

import android.util.Log;

import com.belrenor.bizservice.models.CommonHeader;
import com.belrenor.bizservice.models.ServiceConfig;
import com.belrenor.bizservice.utils.AesUtils;
import com.belrenor.bizservice.utils.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class EncryptRequestInterceptor implements Interceptor {

    /**
     * Content type given to every rebuilt response body.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Read on each request rather than copied, so later changes to this same object affect the
     * requests that follow.
     */
    private ServiceConfig config;

    public EncryptRequestInterceptor(ServiceConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Log.d("biz-service", "处理请求");
            //加密
            Request request = encryptRequest(chain, config);

            //对返回值也进行解密
            return decryptResponse(chain, config, request);

        } catch (Exception ex) {
            Log.d("biz-service", "拦截器错误:", ex);
            // Callers therefore always see failures as an IOException; the original exception is
            // only logged, not attached as the cause.
            throw new IOException("请求错误");
        }
    }

    /**
     * 解密返回结果
     *
     * @param chain
     * @param config
     * @param request
     * @return
     * @throws Exception
     */
    private Response decryptResponse(Chain chain, ServiceConfig config, Request request) throws Exception {
        Response response = chain.proceed(request);
        // Only status 200 is decrypted; any other code, including other 2xx codes, goes through
        // the else branch unchanged.
        if (response.code() == 200) {

            ResponseBody responseBody = response.body();
            // string() reads the body fully and consumes it, which is why the response is rebuilt
            // with a new body afterwards.
            String sourceJson = responseBody.string();
            // The whole 200 body must be the encrypted text; a decryption failure throws and
            // becomes the IOException in intercept.
            String decryptjson = AesUtils.decryptWithPadding(sourceJson, config.getAesKey(), config.getAesIv());
            Log.d("biz-service", "解密请求返回内容:" + decryptjson.length());
            responseBody.close();
            ResponseBody newBody = okhttp3.ResponseBody.create(JSON, decryptjson);
            response = response.newBuilder().body(newBody).build();
        } else {
            // The error body is read so it can be logged, then recreated because reading consumed
            // it.
            String errorJson = response.body().string();
            Log.d("biz-service", "返回内容不是成功:" + errorJson);
            response = response.newBuilder().body(ResponseBody.create(JSON, errorJson)).build();
        }
        response.close();
        return response;
    }

    private Request encryptRequest(Chain chain, ServiceConfig config) throws Exception {
        //原始的报文
        Request originalRequest = chain.request();
        //创建一个新的Request对象
        Request.Builder builder = originalRequest.newBuilder();

        //客户端id
        builder.addHeader("clientId", config.getClientId());

        //公共header头
        addCommonHeader(builder, config);

        //Token
        addTokenHeader(builder, config);

        RequestBody requestBody = originalRequest.body();
        // Body-less requests, such as the GET endpoints, get the headers only and go out
        // unencrypted.
        if (requestBody == null) {
            return builder.build();
        } else {

            Buffer buffer = new Buffer();
            // Writing the body into a buffer is the only way to get its text; Gson-produced bodies
            // are UTF-8 JSON.
            requestBody.writeTo(buffer);
            String requestJson = buffer.readUtf8();
            buffer.close();

            Log.d("biz-service", "请求原始内容:" + requestJson);
            // Key and IV come from the config, where BizServerIns splits them from one
            // 32-character value.
            final String encryptJson = AesUtils.encryptWithPadding(requestJson, config.getAesKey(), config.getAesIv());
            Log.d("biz-service", "加密请求内容:" + encryptJson);
            // 创建一个新的RequestBody来包含加密后的数据
            RequestBody encryptedRequestBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), encryptJson);
            // 创建一个新的Request对象，包含加密后的RequestBody
            builder.method(originalRequest.method(), encryptedRequestBody);
            // The HTTP method is kept but the body is replaced, so the content type sent becomes
            // text/plain.
            return builder.build();
        }
    }

    private void addTokenHeader(Request.Builder builder, ServiceConfig config) {
        // When StringUtils.isEmpty reports no token, the header is left out rather than sent
        // blank.
        if (StringUtils.isEmpty(config.getToken())) {
            return;
        }
        //AccessToken
        builder.addHeader("Authorization", config.getToken());
    }

    private void addCommonHeader(Request.Builder builder, ServiceConfig config) throws Exception {
        // The common header is serialized to JSON, then encrypted with the same key and IV as the
        // body.
        builder.addHeader("commonHeader", AesUtils.encryptWithPadding(StringUtils.toJson(buildCommonHeader(config)), config.getAesKey(), config.getAesIv()));
    }

    private CommonHeader buildCommonHeader(ServiceConfig config) {
        CommonHeader commonHeader = new CommonHeader();
        commonHeader.setClientChannel(config.getChannel());
        commonHeader.setClientVersion(config.getClientVersion());
        // config.getDeviceInfo() must be set, as BizServerIns does; brand and model are sent as
        // whatever DeviceInfo holds, and mokDevice does not set them.
        commonHeader.setDeviceId(config.getDeviceInfo().getDeviceId());
        commonHeader.setDeviceType(config.getDeviceInfo().getType());
        commonHeader.setDeviceBrand(config.getDeviceInfo().getBrand());
        commonHeader.setDeviceModel(config.getDeviceInfo().getModel());
        return commonHeader;
    }
}
