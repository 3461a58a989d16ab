/*
 * Wraps the account and common API calls used when applying for membership: file upload,
 * application detail, application submit and business-license recognition. Each method builds a
 * call through ApiManager and subscribes it with a ProgressSubscriber that uses the last Context
 * given to getInstance. Each one passes the success payload to the caller's ResultCallback when
 * one is given. Only recognizeLicense also passes errors to that callback; the other methods do
 * not override error handling. getInstance must be called before any method so that appContext is
 * set.
 */
package com.evvilio.eshop.module.usercenter.repo;

import android.content.Context;

import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.model.response.ResMemberApplyDetailInfo;
import com.evvilio.eshop.model.response.ResOcrLicenseInfo;
import com.evvilio.eshop.model.response.ResUploadInfo;
import com.evvilio.eshop.util.ToastUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

public class MemberApplyRepo {
    /**
     * A single shared instance is created lazily under double-checked locking.
     */
    private static MemberApplyRepo instance;
    private static Context appContext;

    public static MemberApplyRepo getInstance(Context context) {
        // appContext is overwritten on every call, even when the instance already exists, so later
        // requests use the most recent caller's context.
        appContext = context;
        if (instance == null) {
            synchronized (MemberApplyRepo.class) {
                if (instance == null) {
                    instance = new MemberApplyRepo();
                }
            }
        }
        return instance;
    }

    public void uploadFile(String fileUrl, final ResultCallback callback) {
        File file = new File(fileUrl);
        // fileUrl must be a local path. If no file exists there, the method returns without
        // calling the callback at all.
        if (!file.exists()) {
            return;
        }

        MediaType fileType = MediaType.parse("application/octet-stream");
        final RequestBody requestBody = RequestBody.create(fileType, file);
        // The file is sent as the multipart form field "file", with its own name and an
        // octet-stream type.
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCommonApi().uploadFile(multipartBody),
                new ProgressSubscriber<ResUploadInfo>(new com.evvilio.eshop.api.callback.ResultCallback<ResUploadInfo>() {
            @Override
            protected void onSuccess(ResUploadInfo uploadInfo) {
                if (callback != null) {
                    callback.onSuccess(uploadInfo);
                }
            }
        }, appContext));
    }

    public void getMemberApplyDetail(int code, final ResultCallback<ResMemberApplyDetailInfo> callback) {
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAccountApi().getMemberApplyDetail(code),
                new ProgressSubscriber<ResMemberApplyDetailInfo>(new com.evvilio.eshop.api.callback.ResultCallback<ResMemberApplyDetailInfo>() {
            @Override
            protected void onSuccess(ResMemberApplyDetailInfo resMemberApplyDetailInfo) {
                if (callback != null) {
                    callback.onSuccess(resMemberApplyDetailInfo);
                }
            }
        }, appContext));
    }

    /**
     * A personal application sets memberType to "personally" and fills only memberName and
     * invoiceName; every other field is sent as null.
     */
    public void submitPersonalApply(String memberName, String invoiceName, final ResultCallback callback) {
        submitApply("personally", memberName, null, null, null, invoiceName, null, null, null, null, null,
                null, null, null, null, null, null, null, null, callback);
    }

    /**
     * All arguments go to editMemberApply by position in this same order. Swapping two String
     * arguments still compiles but fills the wrong fields.
     */
    public void submitApply(String memberType, String memberName, String businessLicense, String creditCode, String invoiceType,
                            String invoiceName, String tfn, String registerAddress, String phone, String bankName,
                            String bankCode, String certificateImage, String deliveryProvince, String deliveryCity,
                            String deliveryArea, String deliveryStreet, String deliveryAddress, String deliveryMobile,
                            String deliveryName, final ResultCallback callback) {
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAccountApi().editMemberApply(memberType,
                memberName, businessLicense, creditCode, invoiceType, invoiceName, tfn, registerAddress, phone, bankName,
                bankCode, certificateImage, deliveryProvince, deliveryCity, deliveryArea, deliveryStreet, deliveryAddress,
                deliveryMobile, deliveryName),
                new ProgressSubscriber<Object>(new com.evvilio.eshop.api.callback.ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        }, appContext));
    }

    public void recognizeLicense(String licenseUrl, final ResultCallback<ResOcrLicenseInfo> callback) {
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCommonApi().recognizeBusinessLicense(licenseUrl),
                new ProgressSubscriber<ResOcrLicenseInfo>(new com.evvilio.eshop.api.callback.ResultCallback<ResOcrLicenseInfo>() {
            @Override
            protected void onSuccess(ResOcrLicenseInfo licenseInfo) {
                if (callback != null) {
                    callback.onSuccess(licenseInfo);
                }
            }

            @Override
            protected void handleError(int status, int error, String errorMsg) {
                if (callback != null) {
                    callback.onError(status, error, errorMsg);
                }
            }
        }, appContext));
    }

    /**
     * This callback is separate from the api package's ResultCallback of the same name, which is
     * why the anonymous subscribers above use the fully qualified name.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        // By default errors are shown to the user as a toast
        public void onError(int status, int error, String errorMsg) {
            ToastUtils.showToast(errorMsg);
        }
    }
}
