/*
 * Four strings set once through the constructor, with no setters, so each instance is a snapshot
 * of the login state; a later login or logout needs a new object.
 */
package com.evvilio.eshop.model.webview;

/**
 * 返回给网页的用户信息（get_userinfo），未登录时各项为空字符串
 */
public class WebViewUserInfo {
    private String token;
    private String lang;
    private String username;
    private String password;

    public WebViewUserInfo(String token, String lang, String username, String password) {
        this.token = token;
        this.lang = lang;
        this.username = username;
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public String getLang() {
        return lang;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
