package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResAddressListInfo;
import com.evvilio.eshop.model.response.ResDistrictInfo;
import com.evvilio.eshop.request.data.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 收货地址模块
 *
 */

public interface AddressApi {
    /**
     * 获取会员收货地址列表
     */
    @GET("api/member-address/address-list")
    Observable<BaseResponse<List<ResAddressListInfo>>> getAddressList(@Query("PerPage") int PerPage, @Query("Page") int Page);

    /**
     * 更新会员收货地址
     * @param Id               会员收货地址编号
     * @param Name             收货人姓名
     * @param Mobile           收货人手机号码
     * @param CountryId        国家编号
     * @param ProvinceId       省编号
     * @param CityId           市编号
     * @param DistrictId       县编号
     * @param StreetId         镇编号
     * @param Address          详细地址
     * @param IsDef            是否设置默认
     */
    @FormUrlEncoded
    @POST("api/member-address/update")
    Observable<BaseResponse<Object>> updateAddress(@Field("Id") int Id,
                                                   @Field("Name") String Name,
                                                   @Field("Mobile") String Mobile,
                                                   @Field("CountryId") String CountryId,
                                                   @Field("ProvinceId") String ProvinceId,
                                                   @Field("CityId") String CityId,
                                                   @Field("DistrictId") String DistrictId,
                                                   @Field("StreetId") String StreetId,
                                                   @Field("Address") String Address,
                                                   @Field("IsDef") int IsDef
                                                   );
    /**
     * 获取所有州
     *
     * @param name     州名称
     */
    @GET("api/area/state-list")
    Observable<BaseResponse<List<ResDistrictInfo>>> getStates(@Query("Name") String name);

    /**
     * 获取所有区
     *
     * @param parentId 上级编号
     * @param name     区名称
     */
    @GET("api/area/area-list")
    Observable<BaseResponse<List<ResDistrictInfo>>> getAreas(@Query("ParentId") String parentId, @Query("Name") String name);

    /**
     * 添加收货地址
     * @param Name             收货人姓名
     * @param Mobile           收货人手机号码
     * @param CountryId        国家编号
     * @param ProvinceId       省编号
     * @param CityId           市编号
     * @param DistrictId       县编号
     * @param StreetId         镇编号
     * @param Address          详细地址
     * @param IsDef            是否设置默认
     */
    @FormUrlEncoded
    @POST("api/member-address/add")
    Observable<BaseResponse<Object>> addAddress(@Field("Name") String Name,
                                                @Field("Mobile") String Mobile,
                                                @Field("CountryId") String CountryId,
                                                @Field("ProvinceId") String ProvinceId,
                                                @Field("CityId") String CityId,
                                                @Field("DistrictId") String DistrictId,
                                                @Field("StreetId") String StreetId,
                                                @Field("Address") String Address,
                                                @Field("IsDef") int IsDef);
    /**
     * 删除收货地址
     *
     * @param Id 收货地址编号集
     */
    @Headers({"no_sign_field:Id[]"})
    @FormUrlEncoded
    @POST("api/member-address/delete")
    Observable<BaseResponse<Object>> deleteAddresses(@Field("Id[]") List<String> Id);

    /**
     * 获取所有市
     *
     * @param parentId 上级编号
     * @param name     市名称
     */
    @GET("api/area/city-list")
    Observable<BaseResponse<List<ResDistrictInfo>>> getCities(@Query("ParentId") String parentId, @Query("Name") String name);

    /**
     * 获取所有镇
     *
     * @param parentId 区编号
     * @param name     镇名称
     */
    @GET("api/area/street-list")
    Observable<BaseResponse<List<ResDistrictInfo>>> getStreets(@Query("ParentId") String parentId, @Query("Name") String name);


}
