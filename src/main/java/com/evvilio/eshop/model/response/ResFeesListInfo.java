/*
 * Carries one row of a fee list. It has the same payment fields as ResFeesDetailInfo, minus
 * description and attachments, plus a selected flag; accessors only read or assign fields.
 */
package com.evvilio.eshop.model.response;

public class ResFeesListInfo {

    private String Amount;
    private String CreateTime;
    private int Id;
    /**
     * As in the detail record, IsCanPay is an int whose meaning is left to the caller.
     */
    private int IsCanPay;
    private String OrderNumber;
    private PayStatusBean PayStatus;
    private String PayTime;
    private String ShipNumber;
    private String Type;
    /**
     * Not one of the payment fields. It is false until setSelected is called, and nothing else in
     * this class changes it.
     */
    private boolean selected;

    public String getAmount() {
        return Amount;
    }

    public String getCreateTime() {
        return CreateTime;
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

    public boolean isSelected() {
        return selected;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShipNumber(String shipNumber) {
        ShipNumber = shipNumber;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Separate from ResFeesDetailInfo.PayStatusBean despite identical fields, so values must be
     * copied field by field to move between the two.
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
