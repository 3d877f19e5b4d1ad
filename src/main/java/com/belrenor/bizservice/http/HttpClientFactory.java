/*
 * Each call builds a new OkHttpClient with 10-second connect and read timeouts. It adds one
 * application interceptor, created from the given config.
 */
package com.belrenor.bizservice.http;

import com.belrenor.bizservice.models.ServiceConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttp client whose requests and answers pass through EncryptRequestInterceptor.
 */
public class HttpClientFactory {

    public static OkHttpClient getOkHttpClient(ServiceConfig config) {
        // A new builder means a separate client with its own connection pool for each call.
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new EncryptRequestInterceptor(config))
                .build();
    }
}
