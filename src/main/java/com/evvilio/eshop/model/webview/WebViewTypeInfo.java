/*
 * Envelope for messages from the page; data is an untyped Object, so callers cast or re-parse it
 * according to type.
 */
package com.evvilio.eshop.model.webview;

/**
 * 网页通过submitFromWeb调用的消息：type为动作名，data为参数（JSON对象）
 */
public class WebViewTypeInfo {
    private String type;
    private Object data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
