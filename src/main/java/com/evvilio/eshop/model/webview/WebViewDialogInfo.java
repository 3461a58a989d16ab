/*
 * Carries a dialog request from the web page: type chooses the buttons, title and content fill the
 * dialog, and confirmTxt and cancelTxt label the buttons. cancelTxt only matters for the confirm
 * type, since an alert shows a single button.
 */
package com.evvilio.eshop.model.webview;

/**
 * 网页请求显示的对话框：type为"confirm"（确定/取消）或"alert"（仅确定）
 */
public class WebViewDialogInfo {
    private String type;
    private String title;
    private String content;
    private String confirmTxt;
    private String cancelTxt;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConfirmTxt() {
        return confirmTxt;
    }

    public void setConfirmTxt(String confirmTxt) {
        this.confirmTxt = confirmTxt;
    }

    public String getCancelTxt() {
        return cancelTxt;
    }

    public void setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
    }
}
