/*
 * Holds which page the web content asks to close, as a type string.
 */
package com.evvilio.eshop.model.webview;

/**
 * 网页请求关闭页面：type为"current"（当前页）
 */
public class WebViewFinishPageInfo {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
