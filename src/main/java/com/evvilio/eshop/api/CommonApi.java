package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResContactUsInfo;
import com.evvilio.eshop.model.response.ResOcrLicenseInfo;
import com.evvilio.eshop.model.response.ResUploadInfo;
import com.evvilio.eshop.model.response.ResVersionInfo;
import com.evvilio.eshop.request.data.BaseResponse;

import okhttp3.MultipartBody;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 公共资源模块
 *
 */

public interface CommonApi {
    /**
     * 获取最新APP版本信息
     */
    @GET("api/app-version/android-latest")
    Observable<BaseResponse<ResVersionInfo>> getLatestAndroidVersion();

    /**
     * 发送忘记密码验证码
     *
     * @param loginName 登录账号
     */
    @FormUrlEncoded
    @POST("api/login/forget-password-code")
    Observable<BaseResponse<Object>> sendForgetPasswordCode(@Field("LoginName") String loginName);

    /**
     * 发送手机验证码
     *
     * @param mobile  手机号
     * @param useType 使用类型
     */
    @FormUrlEncoded
    @POST("api/login/get-mobile-code")
    Observable<BaseResponse<Object>> sendMobileCode(@Field("Mobile") String mobile,
                                                    @Field("Usage") String useType);

    /**
     * 上传文件
     */
    @Multipart
    @POST("api/common/upload")
    Observable<BaseResponse<ResUploadInfo>> uploadFile(@Part MultipartBody.Part file);

    /**
     * 获取公司信息
     */
    @GET("api/common/company")
    Observable<BaseResponse<String>> getCompanyInfo();

    /**
     * 识别营业执照信息
     * @param Url 图片url地址
     */
    @FormUrlEncoded
    @POST("api/common/business-license-ocr")
    Observable<BaseResponse<ResOcrLicenseInfo>> recognizeBusinessLicense(@Field("Url") String Url);
    /**
     * 发送邮箱验证码
     *
     * @param email  邮箱
     * @param format 使用类型
     */
    @FormUrlEncoded
    @POST("api/login/get-email-code")
    Observable<BaseResponse<Object>> sendEmailCode(@Field("Email") String email, @Field("Usage") String format);

    /**
     * 获取联系我们信息
     */
    @GET("api/common/contact-us")
    Observable<BaseResponse<ResContactUsInfo>> getContactUs();

    /**
     * 获取指定key的文字
     * @param Key 指定key
     */
    @GET("api/common/agreement")
    Observable<BaseResponse<String>> getAgreement(@Query("Key") String Key);
}
