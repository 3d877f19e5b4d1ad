/*
 * Retrofit interface that posts an SmsSendRequest to the SMS endpoint; the reply's data is a plain
 * string inside BaseResponse.
 */
package com.belrenor.bizservice.client.code;

import com.belrenor.bizservice.models.BaseResponse;
import com.belrenor.bizservice.models.code.SmsSendRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SmsCodeSendClient {

    @POST("/api/adjcode/public/sendSms")
    Call<BaseResponse<String>> sendRequest(@Body SmsSendRequest request);
}
