package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResASConfirmInfo;
import com.evvilio.eshop.model.response.ResASCountInfo;
import com.evvilio.eshop.model.response.ResASOrderListInfo;
import com.evvilio.eshop.model.response.ResCourierListInfo;
import com.evvilio.eshop.model.response.ResLogisticsInfo;
import com.evvilio.eshop.model.response.ResRefundReasonListInfo;
import com.evvilio.eshop.model.response.ResReturnInfo;
import com.evvilio.eshop.model.response.ResSalesDetailInfo;
import com.evvilio.eshop.model.response.ResSalesListInfo;
import com.evvilio.eshop.request.data.BaseResponse;

import okhttp3.RequestBody;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 售后服务模块
 *
 */

public interface AfterSalesApi {
    /**
     * 获取售后信息统计数字
     */
    @GET("api/after-sales/statistics")
    Observable<BaseResponse<ResASCountInfo>> getAfterSalesStatistics();

    /**
     * 获取售后信息详细
     * @param Id 售后编号
     */
    @GET("api/after-sales/record-detail")
    Observable<BaseResponse<ResSalesDetailInfo>> getAfterSalesRecordDetail(@Query("Id") int Id);

    /**
     * 获取可申请售后的订单列表
     * @param Number 订单号
     * @param PerPage 分页条数
     * @param Page 分页
     */
    @GET("api/after-sales/index")
    Observable<BaseResponse<List<ResASOrderListInfo>>> getAfterSalesOrders(@Query("Number") String Number, @Query("PerPage") int PerPage, @Query("Page") int Page);

    /**
     * 申请售后
     *
     * @param body 请求体
     */
    @POST("api/after-sales/create")
    Observable<BaseResponse<Object>> createAfterSales(@Body RequestBody body);

    /**
     * 获取售后申请确认信息
     *
     * @param body 请求体
     */
    @POST("api/after-sales/confirm")
    Observable<BaseResponse<ResASConfirmInfo>> confirmAfterSales(@Body RequestBody body);
    /**
     * 取消售后申请
     *
     * @param Id 售后编号
     */
    @FormUrlEncoded
    @POST("api/after-sales/cancel")
    Observable<BaseResponse<Object>> cancelAfterSales(@Field("Id") String Id);

    /**
     * 获取售后信息列表
     *
     * @param Status  售后状态
     * @param Number  订单号编号
     * @param PerPage 分页条数
     * @param Page    分页
     */

    @GET("api/after-sales/records")
    Observable<BaseResponse<List<ResSalesListInfo>>> getAfterSalesRecords(@Query("Status") String Status, @Query("Number") String Number, @Query("PerPage") int PerPage, @Query("Page") int Page);

    /**
     * 修改物流信息
     *
     * @param Id            售后单编号
     * @param ExpressId     物流公司编号
     * @param ExpressNumber 物流单号
     */
    @FormUrlEncoded
    @POST("api/after-sales/modify-express-number")
    Observable<BaseResponse<Object>> modifyExpressNumber(@Field("Id") String Id, @Field("ExpressId") String ExpressId, @Field("ExpressNumber") String ExpressNumber);

    /**
     * 获取退货信息
     */
    @GET("api/after-sales/return-info")
    Observable<BaseResponse<ResReturnInfo>> getReturnInfo();

    /**
     * 获取售后物流信息
     *
     * @param Id 售后记录编号
     */
    @GET("api/after-sales/logistics")
    Observable<BaseResponse<ResLogisticsInfo>> getLogistics(@Query("Id") int Id);

    /**
     * 获取退货原因列表
     */
    @GET("api/after-sales/refund-reason-list")
    Observable<BaseResponse<List<ResRefundReasonListInfo>>> getRefundReasons();

    /**
     * 获取物流公司列表
     */
    @GET("api/after-sales/express-list")
    Observable<BaseResponse<List<ResCourierListInfo>>> getExpressList();

    /**
     * 退货物流
     *
     * @param body 请求体
     */
    @POST("api/after-sales/return-product")
    Observable<BaseResponse<Object>> returnProduct(@Body RequestBody body);
}
