/*
 * Wraps the WeChat pay parameters for one order in a nested bean; wxpay is null when the reply has
 * no such object, so callers should check it before reading any field.
 */
package com.evvilio.eshop.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 支付参数。wxpay holds what the WeChat SDK's PayReq needs.
 */
public class ResPayParamInfo {

    private WxpayBean wxpay;

    public WxpayBean getWxpay() {
        return wxpay;
    }

    public void setWxpay(WxpayBean wxpay) {
        this.wxpay = wxpay;
    }

    /**
     * 微信支付参数。The JSON key "package" is a Java keyword, hence packageX.
     */
    public static class WxpayBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The annotation maps the JSON key "package" onto packageX; without it that key could not
         * reach the field, since no Java field can be named package.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * timestamp is kept as text like the other six fields, so every value passes through
         * unchanged, with no number conversion or rounding.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
