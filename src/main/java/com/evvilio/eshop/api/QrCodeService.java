/*
 * Declares two form-encoded calls that each send a scanned UniqueId: one reports the scan and one
 * confirms the login.
 */
package com.evvilio.eshop.api;

import com.evvilio.eshop.request.data.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 扫一扫登录
 */

public interface QrCodeService {

    @POST("api/qr-code/scan-code")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> scanCode(@Field("UniqueId") String Id);

    @POST("api/qr-code/confirm-login")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> confirmLogin(@Field("UniqueId") String Id);
}
