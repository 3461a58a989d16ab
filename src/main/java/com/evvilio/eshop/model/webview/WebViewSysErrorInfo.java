/*
 * Holds the numeric error code the page reports; code starts at 0, which is outside the listed
 * values.
 */
package com.evvilio.eshop.model.webview;

/**
 * 网页报告的系统错误：code 1 用户异常，2 token异常，3 签名异常（均需重新登录）
 */
public class WebViewSysErrorInfo {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
