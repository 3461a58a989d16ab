/*
 * Describes how a buyer sends goods back: one address bean with contact, phone and address text,
 * and a list of delivery methods as text/value pairs. Getters return the stored objects
 * themselves, so callers share the same list and bean.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

/**
 * 退货信息：商家的退货地址和可选的退货方式。
 */
public class ResReturnInfo {

    private ReturnAddressBean ReturnAddress;
    /**
     * Null when the reply omits it; callers should handle both null and an empty list before
     * offering choices.
     */
    private List<DeliveryMethodListBean> DeliveryMethodList;

    public ReturnAddressBean getReturnAddress() {
        return ReturnAddress;
    }

    public List<DeliveryMethodListBean> getDeliveryMethodList() {
        return DeliveryMethodList;
    }

    public void setReturnAddress(ReturnAddressBean returnAddress) {
        ReturnAddress = returnAddress;
    }

    public void setDeliveryMethodList(List<DeliveryMethodListBean> deliveryMethodList) {
        DeliveryMethodList = deliveryMethodList;
    }

    /**
     * 退货地址
     */
    public static class ReturnAddressBean {

        /**
         * Each part is a single string; nothing here splits Address into region and street.
         */
        private String Contact;
        private String Phone;
        private String Address;

        public String getContact() {
            return Contact;
        }

        public String getPhone() {
            return Phone;
        }

        public String getAddress() {
            return Address;
        }

        public void setContact(String contact) {
            Contact = contact;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public void setAddress(String address) {
            Address = address;
        }
    }

    /**
     * value "admin" is a pickup by the merchant, "express" sending it by courier.
     */
    public static class DeliveryMethodListBean {

        /**
         * value is the key to compare against the two known strings; text is only the label shown.
         */
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
