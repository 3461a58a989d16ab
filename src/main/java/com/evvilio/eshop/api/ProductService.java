/*
 * Declares the read-only product endpoints: each is a GET with query parameters that returns an
 * RxJava Observable of BaseResponse.
 */
package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResCatesGoodsInfo;
import com.evvilio.eshop.model.response.ResCatesInfo;
import com.evvilio.eshop.model.response.ResProductDetailInfo;
import com.evvilio.eshop.model.response.ResProductListInfo;
import com.evvilio.eshop.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 商品相关服务器接口
 */
public interface ProductService {

    @GET("api/product/nav-list")
    Observable<BaseResponse<List<ResCatesInfo>>> getNavList();

    @GET("api/product/nav-banner-list")
    Observable<BaseResponse<ResCatesGoodsInfo>> getNavBannerList(@Query("NavId") int navId, @Query("Limit") int limit);

    /**
     * Name, CategoryId and TagId are nullable, and Retrofit omits null query values. So
     * getProductList(20, 1, null, 5, null) requests only PerPage=20&Page=1&CategoryId=5. The
     * primitive perpage and page are always present.
     */
    @GET("api/product/product-list")
    Observable<BaseResponse<List<ResProductListInfo>>> getProductList(@Query("PerPage") int perpage, @Query("Page") int page, @Query("Name") String Name, @Query("CategoryId") Integer CategoryId, @Query("TagId") Integer TagId);

    @GET("api/product/product-detail")
    Observable<BaseResponse<ResProductDetailInfo>> getProductDetail(@Query("Id") int id);

    /**
     * Parses into the same ResProductDetailInfo type as getProductDetail.
     */
    @GET("api/product/product-sku-list")
    Observable<BaseResponse<ResProductDetailInfo>>getProductSkuList(@Query("Id") int id);
}
