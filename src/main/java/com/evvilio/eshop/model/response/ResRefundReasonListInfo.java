/*
 * Pairs a refund reason's display text with its value key; both stay strings, so any numeric use
 * of value needs parsing by the caller.
 */
package com.evvilio.eshop.model.response;

/**
 * 退款原因。value is the id as numeric text.
 */
public class ResRefundReasonListInfo {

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
