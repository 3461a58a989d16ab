/*
 * Declares the Retrofit payment endpoints for orders, other fees and shipments as RxJava
 * Observables that send on subscribe. The *-pay-info calls return a ResPayInfo and the pay calls
 * return a ResPayParamInfo. Only getOrderPayInfo sends a form field; the rest post a RequestBody
 * built by the caller.
 */
package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResPayInfo;
import com.evvilio.eshop.model.response.ResPayParamInfo;
import com.evvilio.eshop.request.data.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 支付相关服务器接口
 */

public interface PayService {

    @POST("api/pay/order-pay")
    Observable<BaseResponse<ResPayParamInfo>> payOrder(@Body RequestBody fieldsMap);

    /**
     * Form-encoded, so the int id is sent in the body as Id=<value>, not in the URL.
     */
    @POST("api/pay/order-pay-info")
    @FormUrlEncoded
    Observable<BaseResponse<ResPayInfo>> getOrderPayInfo(@Field("Id") int id);

    @POST("api/pay/other-pay-info")
    Observable<BaseResponse<ResPayInfo>> getOtherPayInfo(@Body RequestBody fieldsMap);

    @POST("api/pay/other-pay")
    Observable<BaseResponse<ResPayParamInfo>> payOther(@Body RequestBody fieldsMap);

    @POST("api/pay/ship-pay-info")
    Observable<BaseResponse<ResPayInfo>> getShipPayInfo(@Body RequestBody fieldsMap);

    @POST("api/pay/ship-pay")
    Observable<BaseResponse<ResPayParamInfo>> payShipment(@Body RequestBody fieldsMap);
}
