package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResMsgDetailInfo;
import com.evvilio.eshop.model.response.ResMsgListInfo;
import com.evvilio.eshop.request.data.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 消息管理模块
 *
 */

public interface MessageApi {

    /**
     * 获取消息列表
     *
     * @param PerPage 分页条数
     * @param Page    分页
     */
    @GET("api/message/list")
    Observable<BaseResponse<List<ResMsgListInfo>>> getMessageList(@Query("PerPage") int PerPage, @Query("Page") int Page);

    /**
     * 获取消息详细
     *
     * @param id 消息编号
     */
    @GET("api/message/detail")
    Observable<BaseResponse<ResMsgDetailInfo>> getMessageDetail(@Query("Id") int id);

    /**
     * 批量标记已读
     * @param Ids 消息编号集合
     */
    @FormUrlEncoded
    @POST("api/message/read")
    Observable<BaseResponse<Object>> markMessagesRead(@Field("Ids[]") List<String> Ids);

    /**
     * 批量删除消息
     * @param Ids 消息编号集合
     */
    @FormUrlEncoded
    @POST("api/message/delete")
    Observable<BaseResponse<Object>> deleteMessages(@Field("Ids[]") List<String> Ids);

    /**
     * 全部标记已读
     */
    @POST("api/message/all-read")
    Observable<BaseResponse<Object>> markAllRead();
}
