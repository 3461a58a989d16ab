/*
 * Holds the fields of one WeChat authorization result in static fields shared by the whole
 * process: a code, state, language, country and error code, plus flags for whether the request was
 * for login or for payment. Any code can read or overwrite them through the static accessors, and
 * clear resets them all at once.
 */
package com.evvilio.eshop.model.dto;

public class WechatUserTempInfo {
    private static String code;
    private static String country;
    private static int errorCode;
    private static String lang;
    private static String state;
    private static boolean forPay;
    private static boolean forLogin;    //是否是个人微信登录

    public static void clear() {
        // After clear, errorCode reads -100 rather than 0, so a check for 0 does not match a
        // cleared state. Before the first clear, the static int holds Java's default of 0.
        errorCode = -100;
        code = null;
        state = null;
        lang = null;
        country = null;
        forLogin = false;
        forPay = false;
    }

    public static String getCode() {
        return code;
    }

    public static String getCountry() {
        return country;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    public static String getLang() {
        return lang;
    }

    public static String getState() {
        return state;
    }

    public static boolean isForLogin() {
        return forLogin;
    }

    public static boolean isForPay() {
        return forPay;
    }

    public static void setCode(String code) {
        WechatUserTempInfo.code = code;
    }

    public static void setCountry(String country) {
        WechatUserTempInfo.country = country;
    }

    public static void setErrorCode(int errorCode) {
        WechatUserTempInfo.errorCode = errorCode;
    }

    public static void setForLogin(boolean forLogin) {
        WechatUserTempInfo.forLogin = forLogin;
    }

    public static void setForPay(boolean forPay) {
        WechatUserTempInfo.forPay = forPay;
    }

    public static void setLang(String lang) {
        WechatUserTempInfo.lang = lang;
    }

    public static void setState(String state) {
        WechatUserTempInfo.state = state;
    }
}
