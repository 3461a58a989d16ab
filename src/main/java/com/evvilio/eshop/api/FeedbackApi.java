package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResFeedbackTypesInfo;
import com.evvilio.eshop.request.data.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 意见反馈模块
 *
 */

public interface FeedbackApi {
    /**
     * 获取意见反馈类型集
     */
    @GET("api/feedback/item-list")
    Observable<BaseResponse<List<ResFeedbackTypesInfo>>> getFeedbackTypes();


    /**
     * 添加意见反馈
     * @param TypeId 反馈分类编号
     * @param Description 反馈描述
     * @param Image 反馈图片链接
     */
    @FormUrlEncoded
    @POST("api/feedback/feedback-add")
    Observable<BaseResponse<Object>> addFeedback(@Field("TypeId") int TypeId, @Field("Description") String Description,  @Field("Image") String Image);
}
