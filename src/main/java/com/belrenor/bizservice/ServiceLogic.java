/*
 * Holds the process-wide Retrofit client and the ServiceConfig it was built from. init stores the
 * config and rebuilds Retrofit with Gson conversion and the OkHttp client that HttpClientFactory
 * makes for that config; getService then creates API proxies from the current build. getService
 * needs an earlier init with a non-null config, because retrofit stays null until then.
 */
package com.belrenor.bizservice;

import android.util.Log;

import com.belrenor.bizservice.http.HttpClientFactory;
import com.belrenor.bizservice.models.ServiceConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceLogic {

    private static volatile ServiceLogic mInstance = null;

    private ServiceConfig config;

    private Retrofit retrofit;

    private ServiceLogic() {
    }

    /**
     * Synchronized, so concurrent first calls all receive the same instance.
     */
    public static synchronized ServiceLogic getInstance() {
        if (mInstance == null) {
            mInstance = new ServiceLogic();
        }
        return mInstance;
    }


    public void init(ServiceConfig config) {
        if (config == null) {
            Log.i("biz-service", "repeat init");
        }
        // A null config is still stored; buildRetrofit then returns early and the previous
        // Retrofit instance stays in place.
        this.config = config;
        buildRetrofit();
    }


    private void buildRetrofit() {
        if (this.config == null) {
            Log.e("biz-service", "service 模块 未初始化，请线雕用初始化接口");
            return;
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpClientFactory.getOkHttpClient(this.config))
                .build();
    }

    /**
     * Each call creates a proxy bound to the Retrofit built by the latest init, so services
     * obtained before a re-init keep the older client.
     */
    public <T> T getService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public ServiceConfig getConfig() {
        return config;
    }
}
