package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResShopCartInfo;
import com.evvilio.eshop.request.data.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 我的购物车服务器接口
 */
public interface CartService {

    /**
     * 获取我购物车的商品列表
     */
    @GET("api/shopping-cart/product-list")
    Observable<BaseResponse<List<ResShopCartInfo>>> getCartProducts(@Query("PerPage") int perpage, @Query("Page") int page);

    /**
     * 往我的购物车里添加商品
     */
    @POST("api/shopping-cart/add-product")
    Observable<BaseResponse<Object>> addProduct(@Body RequestBody fieldsMap);

    /**
     * 修改购物车列表里某个商品的数量
     * 参数：购物车记录的Id，修改后的Quantity
     */
    @POST("api/shopping-cart/modify-quantity")
    @FormUrlEncoded
    Observable<BaseResponse<ResShopCartInfo>> modifyQuantity(@Field("Id") String id, @Field("Quantity") int Quantity);

    /**
     * 从我的购物车里移除商品
     * 参数：Id
     */
    @POST("api/shopping-cart/remove-product")
    @FormUrlEncoded
    @Headers("no_sign_field:Id[]")
    Observable<BaseResponse<Object>> removeProducts(@Field("Id[]") List<String> ids);
}
