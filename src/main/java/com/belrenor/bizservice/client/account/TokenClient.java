/*
 * Retrofit interface for the token endpoints: refresh, visitor registration with a DeviceInfo
 * body, and account binding with a verification code in the path. Every method returns a Call of
 * BaseResponse<TokenResponse>. The paths start with a slash, so Retrofit resolves them against the
 * host of the base URL and drops any path the base URL has.
 */
package com.belrenor.bizservice.client.account;

import com.belrenor.bizservice.models.BaseResponse;
import com.belrenor.bizservice.models.account.AccountBinderRequest;
import com.belrenor.bizservice.models.account.DeviceInfo;
import com.belrenor.bizservice.models.account.TokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TokenClient {

    /**
     * Has no body, so the interceptor adds headers but encrypts nothing.
     */
    @GET("/api/adjaccount/public/token/refresh")
    Call<BaseResponse<TokenResponse>> refresh();


    @POST("/api/adjaccount/public/token/newer")
    Call<BaseResponse<TokenResponse>> register(@Body DeviceInfo newerTokenRequest);


    /**
     * 关联手机号
     *
     * @param code
     * @param accountBinderRequest
     * @return
     */
    @POST("/api/adjaccount/public/token/bind/{code}/")
    Call<BaseResponse<TokenResponse>> bindAccount(@Path(value = "code") String code, @Body AccountBinderRequest accountBinderRequest);
}
