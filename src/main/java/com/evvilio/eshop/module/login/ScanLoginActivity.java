/*
 * Handles a login request made by scanning a QR code. showScanLogin passes qrCode as an extra, and
 * iniData reads it, puts a LoadingLayout over llRoot, and at once sends the scanCode request
 * through rejectScanLogin. The loading state lasts until that request completes, and on an error
 * the message is shown with a retry that repeats the request. The login button sends confirmLogin
 * and closes the screen with a success toast; cancel closes it without any request.
 */
package com.evvilio.eshop.module.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.LoadingLayout;

public class ScanLoginActivity extends BaseSupportActivity {


    /**
     * Null until iniData reads the extra. If the extra is missing, it stays null and is passed to
     * both requests as it is.
     */
    private String qrCode = null;
    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    private LoadingLayout loadingView;

    @Override
    protected boolean isImmersiveStatusBar(){
        return true;
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_scan_login;
    }

    /**
     * The extra key shared by showScanLogin and iniData.
     */
    private static String qrCodeKey = "qrcode";

    public static void showScanLogin(Activity activity, String qrCode) {
        Bundle bundle = new Bundle();
        bundle.putString(qrCodeKey, qrCode);
        AppUtils.startActivityWithBundle((Context) activity, ScanLoginActivity.class, bundle);
    }

    @Override
    protected void iniData(){
        super.iniData();
        if (getIntent() != null){
            qrCode = getIntent().getStringExtra(qrCodeKey);
        }
        setTitleText("");
        initTitleBar();

        // loadingView must exist before rejectScanLogin, which calls showLoading on it.
        loadingView = new LoadingLayout(this, llRoot);
        // The retry button sends the same scanCode request again.
        loadingView.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                rejectScanLogin();
            }
        });
        rejectScanLogin();
    }

    @OnClick({R.id.tvLogin, R.id.tvCancel})
    protected void widgetClick(View view){
        if (ClickThrottle.isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.tvLogin:
                confirmScanLogin();
                break;
            case R.id.tvCancel:
                close();
                break;
            default:
                break;
        }
    }

    /**
     * The response body is ignored. The toast and the close happen in onComplete, after the
     * inherited completion handling.
     */
    private void confirmScanLogin(){
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getQrCodeService()
                .confirmLogin(qrCode),
                new ProgressSubscriber<Object>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {

                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        ToastUtils.showToast(ScanLoginActivity.this.getString(R.string.operate_success));
                        ScanLoginActivity.this.close();
                    }
                }, this));
    }

    private void rejectScanLogin(){
        // The loading state is shown before the request. onComplete switches to the content, and
        // handleError shows the message with a retry.
        loadingView.showLoading();
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getQrCodeService()
                        .scanCode(qrCode),
                new ProgressSubscriber<Object>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.showContent();
                    }

                    @Override
                    protected void handleError(int code, int channelCode, String msg) {
                        loadingView.showError(msg);
                    }

                }, this));
    }


}
