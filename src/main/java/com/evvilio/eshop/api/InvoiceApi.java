package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResInvoiceDetailInfo;
import com.evvilio.eshop.model.response.ResInvoiceListInfo;
import com.evvilio.eshop.request.data.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 发票模块
 *
 */

public interface InvoiceApi {
    /**
     * 获取会员开票列表
     *
     * @param PerPage     分页条数
     * @param Page        分页
     * @param OrderNumber 订单号
     */

    @GET("api/invoice/list")
    Observable<BaseResponse<List<ResInvoiceListInfo>>> getInvoiceList(@Query("PerPage") int PerPage, @Query("Page") int Page, @Query("OrderNumber") String OrderNumber);

    /**
     * 获取会员发票详细
     *
     * @param Id 发票编号
     */
    @GET("api/invoice/view")
    Observable<BaseResponse<ResInvoiceDetailInfo>> getInvoiceDetail(@Query("Id") int Id);

    /**
     * 发送会员发票到邮箱
     *
     * @param Id    发票编号
     * @param Email 邮箱
     */
    @FormUrlEncoded
    @POST("api/invoice/send-email")
    Observable<BaseResponse<Object>> sendInvoiceEmail(@Field("Id") int Id, @Field("Email") String Email);
}
