package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResAnnounceDetailInfo;
import com.evvilio.eshop.model.response.ResAnnounceListInfo;
import com.evvilio.eshop.model.response.ResHomeInfo;
import com.evvilio.eshop.model.response.ResNewsDetailInfo;
import com.evvilio.eshop.model.response.ResNewsListInfo;
import com.evvilio.eshop.request.data.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页模块
 *
 */

public interface HomeApi {
    /**
     * 获取首页内容
     *
     * @param bannerType 广告类型
     * @param activityLimit 通告数量
     * @param newLimit 动态资讯数量
     * @param goodsLimit 商品数量
     */
    @GET("api/home/index")
    Observable<BaseResponse<ResHomeInfo>> getHomeInfo(@Query("BannerType") String bannerType, @Query("AnnouncementLimit") int activityLimit, @Query("NewsLimit") int newLimit, @Query("ProductsLimit") int goodsLimit);

    /**
     * 获取通告列表
     *
     * @param PerPage 分页条数
     * @param Page    分页
     */
    @GET("api/home/announcement-list")
    Observable<BaseResponse<List<ResAnnounceListInfo>>> getAnnouncementList( @Query("PerPage")  int PerPage, @Query("Page")  int Page);

    /**
     * 获取通告详细
     *
     * @param id 通告编号
     */
    @GET("api/home/announcement-detail")
    Observable<BaseResponse<ResAnnounceDetailInfo>> getAnnouncementDetail(@Query("Id") int id);

    /**
     * 获取动态资讯列表
     *
     * @param PerPage 分页条数
     * @param Page    分页
     */
    @GET("api/home/news-list")
    Observable<BaseResponse<List<ResNewsListInfo>>> getNewsList(@Query("PerPage")  int PerPage, @Query("Page")  int Page);

    /**
     * 获取动态资讯详细
     *
     * @param Id 动态资讯编号
     */
    @GET("api/home/news-detail")
    Observable<BaseResponse<ResNewsDetailInfo>> getNewsDetail(@Query("Id") int Id);
}
