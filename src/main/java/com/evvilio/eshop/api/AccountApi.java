package com.evvilio.eshop.api;

import com.evvilio.eshop.model.response.ResBillsListInfo;
import com.evvilio.eshop.model.response.ResInvoiceTypeInfo;
import com.evvilio.eshop.model.response.ResLoginInfo;
import com.evvilio.eshop.model.response.ResMemberApplyDetailInfo;
import com.evvilio.eshop.model.response.ResRegisterInfo;
import com.evvilio.eshop.model.response.ResUserCenterInfo;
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
 * 账户模块接口
 *
 */

public interface AccountApi {
    /**
     * 发送验证码
     *
     * @param loginName 登录账号
     * @param usage     用途
     * @param type      类型
     */
    @FormUrlEncoded
    @POST("api/member/send-code")
    Observable<BaseResponse<Object>> sendCode(@Field("LoginName") String loginName,
                                       @Field("Usage") String usage,
                                       @Field("Type") String type);

    /**
     * 添加会员申请
     *
     * @param MemberId            会员ID
     * @param MemberType          会员类型
     * @param MemberName          会员名称
     * @param BusinessLicense     营业执照号码
     * @param CreditCode          社会化信用代码
     * @param InvoiceType         发票抬头类型
     * @param InvoiceName         发票抬头
     * @param Tfn                 统一格式税号
     * @param RegisterAddress     注册地
     * @param Phone               联系电话
     * @param BankName            所属银行
     * @param BankCode            银行账户
     * @param CertificateImage    营业执照图片路径
     * @param DeliveryProvince    省ID
     * @param DeliveryCity        市ID
     * @param DeliveryArea        县ID
     * @param DeliveryStreet      镇ID
     * @param DeliveryAddress     收货地址
     * @param DeliveryMobile      收货人手机号码
     * @param DeliveryName        收货人姓名
     */
    @Headers({"remove_token:true"})
    @FormUrlEncoded
    @POST("api/login/member-apply-add")
    Observable<BaseResponse<Object>> addMemberApply(@Field("MemberId") int MemberId,
                                                    @Field("MemberType") String MemberType,
                                                    @Field("MemberName") String MemberName,
                                                    @Field("BusinessLicense") String BusinessLicense,
                                                    @Field("CreditCode") String CreditCode,
                                                    @Field("InvoiceType") String InvoiceType,
                                                    @Field("InvoiceName") String InvoiceName,
                                                    @Field("Tfn") String Tfn,
                                                    @Field("RegisterAddress") String RegisterAddress,
                                                    @Field("Phone") String Phone,
                                                    @Field("BankName") String BankName,
                                                    @Field("BankCode") String BankCode,
                                                    @Field("CertificateImage") String CertificateImage,

                                                    @Field("DeliveryProvince") String DeliveryProvince,
                                                    @Field("DeliveryCity") String DeliveryCity,
                                                    @Field("DeliveryArea") String DeliveryArea,
                                                    @Field("DeliveryStreet") String DeliveryStreet,
                                                    @Field("DeliveryAddress") String DeliveryAddress,
                                                    @Field("DeliveryMobile") String DeliveryMobile,
                                                    @Field("DeliveryName") String DeliveryName
    );

    /**
     * 更新头像
     */
    @FormUrlEncoded
    @POST("api/member/update-avatar")
    Observable<BaseResponse<Object>> updateAvatar(@Field("Avatar") String Avatar);

    /**
     * 修改密码
     *
     * @param oldPass 旧密码
     * @param newPass 新密码
     */
    @FormUrlEncoded
    @POST("api/login/update-password")
    Observable<BaseResponse<Object>> updatePassword(@Field("OldPassword") String oldPass, @Field("NewPassword") String newPass);

    /**
     * 用邮箱账号注册
     *
     * @param email  邮箱
     * @param code   验证码
     * @param pass   密码
     * @param pass2  重复密码
     */
    @FormUrlEncoded
    @POST("api/login/email-register")
    Observable<BaseResponse<ResRegisterInfo>> registerByEmail(@Field("Email") String email, @Field("Code") String code, @Field("Password") String pass, @Field("RepeatPassword") String pass2);

    /**
     * 绑定微信账号
     * @param openId 微信OpenId
     * @param unionId 微信UnionId
     * @param userName 账号
     * @param password 密码
     * @param client 来源客户端
     */
    @FormUrlEncoded
    @POST("api/login/wechat-bind-account")
    Observable<BaseResponse<ResLoginInfo>> bindWechatAccount(@Field("OpenId") String openId, @Field("UnionId") String unionId, @Field("LoginName") String userName, @Field("Password") String password, @Field("OauthClient") String client);

    /**
     * 修改会员申请
     *
     * @param MemberType          会员类型
     * @param MemberName          会员名称
     * @param BusinessLicense     营业执照号码
     * @param CreditCode          社会化信用代码
     * @param InvoiceType         发票抬头类型
     * @param InvoiceName         发票抬头
     * @param Tfn                 统一格式税号
     * @param RegisterAddress     注册地
     * @param Phone               联系电话
     * @param BankName            所属银行
     * @param BankCode            银行账户
     * @param CertificateImage    营业执照图片路径
     * @param DeliveryProvince    省ID
     * @param DeliveryCity        市ID
     * @param DeliveryArea        县ID
     * @param DeliveryStreet      镇ID
     * @param DeliveryAddress     收货地址
     * @param DeliveryMobile      收货人手机号码
     * @param DeliveryName        收货人姓名
     */
    @FormUrlEncoded
    @POST("api/member/apply-edit")
    Observable<BaseResponse<Object>> editMemberApply(

                                                    @Field("MemberType") String MemberType,
                                                    @Field("MemberName") String MemberName,
                                                    @Field("BusinessLicense") String BusinessLicense,
                                                    @Field("CreditCode") String CreditCode,
                                                    @Field("InvoiceType") String InvoiceType,
                                                    @Field("InvoiceName") String InvoiceName,
                                                    @Field("Tfn") String Tfn,
                                                    @Field("RegisterAddress") String RegisterAddress,
                                                    @Field("Phone") String Phone,
                                                    @Field("BankName") String BankName,
                                                    @Field("BankCode") String BankCode,
                                                    @Field("CertificateImage") String CertificateImage,

                                                    @Field("DeliveryProvince") String DeliveryProvince,
                                                    @Field("DeliveryCity") String DeliveryCity,
                                                    @Field("DeliveryArea") String DeliveryArea,
                                                    @Field("DeliveryStreet") String DeliveryStreet,
                                                    @Field("DeliveryAddress") String DeliveryAddress,
                                                    @Field("DeliveryMobile") String DeliveryMobile,
                                                    @Field("DeliveryName") String DeliveryName
    );

    /**
     * 退出登录
     */
    @POST("api/user-center/logout")
    Observable<BaseResponse<Object>> logout();

    /**
     * 重置用户密码
     *
     * @param loginName 用户名
     * @param code      验证码
     * @param pass      新密码
     * @param pass2     再次输入密码
     */
    @FormUrlEncoded
    @POST("api/login/forget-password")
    Observable<BaseResponse<Object>> resetPassword(@Field("LoginName") String loginName, @Field("Code") String code, @Field("Password") String pass, @Field("RepeatPassword") String pass2);

    /**
     * 校验手机号
     *
     * @param mobile 手机号
     */
    @FormUrlEncoded
    @POST("api/login/check-mobile")
    Observable<BaseResponse<Object>> checkMobile(@Field("Mobile") String mobile);

    /**
     * 校验邮箱
     *
     * @param email 邮箱
     */
    @FormUrlEncoded
    @POST("api/login/check-email")
    Observable<BaseResponse<Object>> checkEmail(@Field("Email") String email);

    /**
     * 账号密码登录
     *
     * @param longName 用户名
     * @param pass     密码
     */
    @FormUrlEncoded
    @POST("api/login/login")
    Observable<BaseResponse<ResLoginInfo>> login(@Field("UserName") String longName, @Field("Password") String pass);

    /**
     * 获取会员申请详细信息
     * @param MemberId 会员编号
     */
    @GET("api/login/member-apply-detail")
    Observable<BaseResponse<ResMemberApplyDetailInfo>> getMemberApplyDetail(@Query("MemberId") int MemberId);

    /**
     * 获取会员个人中心信息
     */
    @GET("api/user-center/info")
    Observable<BaseResponse<ResUserCenterInfo>> getUserCenterInfo();

    /**
     * 获取发票类型列表
     */
    @GET("api/login/invoice-type-list")
    Observable<BaseResponse<List<ResInvoiceTypeInfo>>> getInvoiceTypes();

    /**
     * 用手机号注册
     *
     * @param mobile 手机号
     * @param code   验证码
     * @param pass   密码
     * @param pass2  重复密码
     */
    @FormUrlEncoded
    @POST("api/login/mobile-register")
    Observable<BaseResponse<ResRegisterInfo>> registerByMobile(@Field("Mobile") String mobile, @Field("Code") String code, @Field("Password") String pass, @Field("RepeatPassword") String pass2);

    /**
     * 通过令牌登录
     * @param mandatoryToken 登录令牌
     */
    @FormUrlEncoded
    @POST("api/login/mandatory-login")
    Observable<BaseResponse<ResLoginInfo>> loginByMandatoryToken(@Field("MandatoryToken") String mandatoryToken);

    /**
     * 获取余额列表
     * @param  PerPage 分页条数
     * @param  Page 分页
     */
    @GET("api/member/balance-list")
    Observable<BaseResponse<List<ResBillsListInfo>>> getBalanceList(@Query("PerPage") int PerPage, @Query("Page") int Page);


    /**
     * 账号修改
     * @param accountName 新账号名
     * @param code 验证码
     */
    @FormUrlEncoded
    @POST("api/member/modify-account")
    Observable<BaseResponse<Object>> modifyAccount(@Field("LoginName") String accountName, @Field("Code") String code);

    /**
     * 绑定账号
     * @param accountName 新账号名
     * @param code 验证码
     */
    @FormUrlEncoded
    @POST("api/member/bind-account")
    Observable<BaseResponse<Object>> bindAccount(@Field("LoginName") String accountName, @Field("Code") String code);


    /**
     * 通过令牌微信手机号登录
     * @param mandatoryToken 令牌
     */
    @FormUrlEncoded
    @POST("api/login/mandatory-wechat-mobile-login")
    Observable<BaseResponse<ResLoginInfo>> loginByMandatoryWechatMobile(@Field("MandatoryToken") String mandatoryToken);

    /**
     * 微信授权码登录（code 为微信登录回调 SendAuth.Resp 的 code）
     * Error code -1 means the WeChat account is not bound yet; its result then carries OpenId and
     * UnionId for wechat-bind-account.
     * @param code 微信授权码
     */
    @FormUrlEncoded
    @POST("api/login/wechat-login")
    Observable<BaseResponse<ResLoginInfo>> authCodeLogin(@Field("Code") String code);

}
