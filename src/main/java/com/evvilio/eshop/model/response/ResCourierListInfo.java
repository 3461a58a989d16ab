/*
 * Pairs a courier's display text with its value key; both are strings, so a caller that needs the
 * number must parse value itself.
 */
package com.evvilio.eshop.model.response;

/**
 * 快递公司。value is the id as numeric text.
 */
public class ResCourierListInfo {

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
