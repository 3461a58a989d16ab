/*
 * Carries one fee record with its payment state and a list of attachment strings. Every accessor
 * only reads or assigns a field, so formatting, parsing and checks are left to whoever uses the
 * object.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

public class ResFeesDetailInfo {

    /**
     * Amount, CreateTime and PayTime stay strings; no arithmetic or date parsing happens in this
     * class.
     */
    private String Amount;
    private String CreateTime;
    private String Description;
    private int Id;
    /**
     * IsCanPay is an int, not a boolean; how its values are read is up to the caller.
     */
    private int IsCanPay;
    private String OrderNumber;
    private PayStatusBean PayStatus;
    private String PayTime;
    private String ShipNumber;
    private String Type;
    private List<String> Attachment;

    public String getAmount() {
        return Amount;
    }

    public List<String> getAttachment() {
        return Attachment;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getDescription() {
        return Description;
    }

    public int getId() {
        return Id;
    }

    public int getIsCanPay() {
        return IsCanPay;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public PayStatusBean getPayStatus() {
        return PayStatus;
    }

    public String getPayTime() {
        return PayTime;
    }

    public String getShipNumber() {
        return ShipNumber;
    }

    public String getType() {
        return Type;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getAttachment.
     */
    public void setAttachment(List<String> attachment) {
        Attachment = attachment;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsCanPay(int isCanPay) {
        IsCanPay = isCanPay;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public void setPayStatus(PayStatusBean payStatus) {
        PayStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public void setShipNumber(String shipNumber) {
        ShipNumber = shipNumber;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Text/value pair for the pay status. Its fields match ResFeesListInfo.PayStatusBean, but the
     * two are separate types and can't be assigned to each other.
     */
    public static class PayStatusBean {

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
