/*
 * Keeps session state in ConfigStore under fixed string keys: the login response as JSON, its
 * token, a username and a password, plus a version/enter record and a language choice as JSON.
 * saveUserInfo writes the login record and registers the user id as a JPush alias. clearUserInfo
 * wipes the record, token and password and removes that alias. A login counts as present whenever
 * a non-empty token is stored. The parsed login object is kept in memory after the first read, so
 * save and clear both update that copy alongside the store.
 */
package com.evvilio.eshop.model.dto;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.util.ConfigStore;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.jpush.JPushManager;
import com.evvilio.eshop.model.response.ResLoginInfo;

/**
 * 登陆相关的信息保存
 */
public class UserInfo {
    private static volatile UserInfo singleton = null;
    private ResLoginInfo loginInfo;     //用户信息

    public static final String VERSION_ENTER = "version_enter";
    public static final String USERINFO = "userinfo";
    public static final String TOKEN = "token";
    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";
    public static final String LANGUAGE = "language";

    private UserInfo() {
    }

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static UserInfo getInstance() {
        if(singleton == null) {
            singleton = new UserInfo();
        }
        return singleton;
    }

    private String getVersionEnter() {
        return ConfigStore.getInstance().getString(VERSION_ENTER);
    }

    private String getUserinfo() {
        return ConfigStore.getInstance().getString(USERINFO);
    }

    public String getToken() {
        return ConfigStore.getInstance().getString(TOKEN);
    }

    private void setToken(String token) {
        ConfigStore.getInstance().putString(TOKEN, token);
    }

    public String getPassword() {
        return ConfigStore.getInstance().getString(PASSWORD);
    }

    private void setPassword(String password) {
        ConfigStore.getInstance().putString(PASSWORD, password);
    }

    /**
     * 登录
     */
    private void setUserinfo(String userinfo) {
        ConfigStore.getInstance().putString(USERINFO, userinfo);
    }

    public void setUsername(String username) {
        ConfigStore.getInstance().putString(USERNAME, username);
    }

    public String getUsername() {
        return ConfigStore.getInstance().getString(USERNAME);
    }

    private void deleteAlias() {
        AppLog.logJpush("");

        JPushManager.AliasMessage message = new JPushManager.AliasMessage();
        // 3: delete alias
        message.action = 3;
        message.flag = true;
        // Each request takes the current JPushManager.sequence value, which is then incremented
        // for the next one.
        JPushManager.getInstance().send(ToastUtils.getAppContext(), JPushManager.sequence++, message);
    }

    public static void setAlias(String alias) {
        AppLog.logJpush("设置的别名为：" + alias);

        JPushManager.AliasMessage message = new JPushManager.AliasMessage();
        // 2: set alias
        message.action = 2;
        message.flag = true;
        message.alias = alias;
        JPushManager.getInstance().send(ToastUtils.getAppContext(), JPushManager.sequence++, message);
    }

    public boolean isUserInfo() {
        // A stored non-empty token is the only test for being logged in; the user info JSON is not
        // checked.
        return !TextUtils.isEmpty(UserInfo.getInstance().getToken());
    }

    /*
    存储登录信息
     */
    public void saveUserInfo(ResLoginInfo loginInfo) {
        // The password is not kept: it is dropped before the user info and its password key are stored.
        loginInfo.setPassword(null);
        this.loginInfo = loginInfo;
        setUserinfo(JSON.toJSONString(loginInfo));
        setToken(loginInfo.getToken());
        // The username is the mobile number when it is non-null and non-empty, otherwise the
        // email, which may itself be null. Example: mobile "" and email "a@b" stores "a@b".
        setUsername(null != loginInfo.getMobile() && loginInfo.getMobile().length() > 0 ? loginInfo.getMobile() : loginInfo.getEmail());
        setPassword(loginInfo.getPassword());
        // The numeric user id becomes the push alias; for example, id 42 registers the alias "42".
        setAlias(String.valueOf(loginInfo.getId()));
    }

    public void clearUserInfo() {
        // The cached object goes too, so getUserinfoByObj() no longer returns the logged-out user.
        loginInfo = null;
        setUserinfo(null);
        // The username key is not cleared, so it stays in the store after logout.
        setToken(null);
        setPassword(null);
        deleteAlias();
    }

    public ResLoginInfo getUserinfoByObj() {
        // Reads and parses the stored JSON only when nothing is cached. If the value is missing or
        // fails to parse, the cache stays null and the next call tries again.
        if (null == loginInfo) {
            String json = getUserinfo();
            if (!TextUtils.isEmpty(json)) {
                try {
                    loginInfo = JSON.parseObject(json, ResLoginInfo.class);
                } catch (Exception e) {
                    AppLog.logError("");
                }
            } else {
                AppLog.logError("shared里面沒有数据");
            }
        }
        return loginInfo;
    }

    /*
    存储版本以及进入状态
     */
    public void setVersionEnter(String versionEnter) {
        ConfigStore.getInstance().putString(VERSION_ENTER, versionEnter);
    }

    public VersionEnterInfo getVersionEnterByObj() {
        // Unlike the login record, this value is parsed afresh on every call and never cached. It
        // returns null when the value is absent or cannot be parsed.
        String json = getVersionEnter();
        if (!TextUtils.isEmpty(json)) {
            try {
                return JSON.parseObject(json, VersionEnterInfo.class);
            } catch (Exception e) {
                AppLog.logError("");
            }
        } else {
            AppLog.logError("shared里面没有数据");
        }
        return null;
    }

    /*
    存储/读取语言设置
     */
    public void setLanguage(String language) {
        ConfigStore.getInstance().putString(LANGUAGE,language);
    }

    public String getLanguage() {
        return ConfigStore.getInstance().getString(LANGUAGE);
    }

    public Language getLanguageByObj() {
        // Follows the same pattern as getVersionEnterByObj: the stored string is parsed as a
        // Language on each call, and null is returned when it is absent or fails to parse.
        String jsonObj = getLanguage();
        if (!TextUtils.isEmpty(jsonObj)) {
            try {
                return JSON.parseObject(jsonObj, Language.class);
            } catch (Exception e) {
                AppLog.logError("");
            }
        } else {
            AppLog.logError("shared里面没有数据");
        }
        return null;
    }
}
