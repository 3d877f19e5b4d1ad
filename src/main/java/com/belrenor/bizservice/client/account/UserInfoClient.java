/*
 * Retrofit interface that fetches user info with a body-less GET, answered as
 * BaseResponse<UserInfo>.
 */
package com.belrenor.bizservice.client.account;

import com.belrenor.bizservice.models.BaseResponse;
import com.belrenor.bizservice.models.account.UserInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UserInfoClient {

    @GET("/api/adjaccount//public/user/get/my")
    Call<BaseResponse<UserInfo>> get();
}
