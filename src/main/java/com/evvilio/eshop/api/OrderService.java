/*
 * Declares the Retrofit endpoints for orders, shipments and extra fees. Each method returns an
 * RxJava Observable that yields the server's BaseResponse wrapper, and Retrofit sends the request
 * only when a caller subscribes. List and detail reads pass their arguments as URL query
 * parameters. Single-id state changes send form-encoded fields. confirmOrder, createOrder and
 * similar calls take a RequestBody the caller builds, so their field names are not fixed here.
 * Callers get an instance through ApiManager.getOrderService.
 */
package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResFeesDetailInfo;
import com.evvilio.eshop.model.response.ResFeesListInfo;
import com.evvilio.eshop.model.response.ResLogisticsInfo;
import com.evvilio.eshop.model.response.ResOrderConfirmInfo;
import com.evvilio.eshop.model.response.ResOrderDetailInfo;
import com.evvilio.eshop.model.response.ResOrderListInfo;
import com.evvilio.eshop.model.response.ResOrderSubmitInfo;
import com.evvilio.eshop.model.response.ResShipmentListInfo;
import com.evvilio.eshop.request.data.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 订单相关服务器接口
 */
public interface OrderService {

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null status or number drops
     * that filter from the URL. The int paging values are always sent.
     */
    @GET("api/order/index")
    Observable<BaseResponse<List<ResOrderListInfo>>> getOrderList(@Query("Status") String status, @Query("Number") String number, @Query("PerPage") int perpage, @Query("Page") int page);

    @GET("api/order/detail")
    Observable<BaseResponse<ResOrderDetailInfo>> getOrderDetail(@Query("Id") int id);

    @POST("api/order/confirm")
    Observable<BaseResponse<ResOrderConfirmInfo>> confirmOrder(@Body RequestBody fieldsMap);

    /**
     * Unlike confirmOrder, this sends only the order Id as a form field and returns the same
     * ResOrderConfirmInfo type.
     */
    @POST("api/order/again-confirm")
    @FormUrlEncoded
    Observable<BaseResponse<ResOrderConfirmInfo>> reconfirmOrder(@Field("Id") int id);

    @POST("api/order/create")
    Observable<BaseResponse<ResOrderSubmitInfo>> createOrder(@Body RequestBody fieldsMap);

    @POST("api/order/cancel")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> cancelOrder(@Field("Id") int id);

    /**
     * Retrofit repeats a list field once per element, so ids ["7","9"] becomes Ids[]=7&Ids[]=9 in
     * the body. An empty list sends no Ids[] field.
     */
    @POST("api/order/close")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> closeOrders(@Field("Ids[]") List<String> ids);

    @POST("api/order/receipt")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> confirmOrderReceipt(@Field("Id") int id);

    @POST("api/order/remind-ship")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> remindShipment(@Field("Id") int id);

    @GET("api/order-ship/index")
    Observable<BaseResponse<List<ResShipmentListInfo>>> getShipmentList(@Query("OrderId") int orderId, @Query("PerPage") int perPage, @Query("Page") int page);

    /**
     * A null number or payStatus is left out of the query, as in getOrderList.
     */
    @GET("api/order-otherfee/index")
    Observable<BaseResponse<List<ResFeesListInfo>>> getFeesList(@Query("Number") String number, @Query("PayStatus") String payStatus, @Query("PerPage") int perpage, @Query("Page") int page);

    @GET("api/order-otherfee/detail")
    Observable<BaseResponse<ResFeesDetailInfo>> getFeesDetail(@Query("Id") int id);

    @GET("api/order-ship/logistics")
    Observable<BaseResponse<ResLogisticsInfo>> getLogistics(@Query("Id") int id);

    @POST("api/order-ship/receipt")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> confirmShipmentReceipt(@Field("Id") int id);
}
