/*
 * Holds one balance-history row with every field as text, so amounts are neither parsed nor signed
 * here.
 */
package com.evvilio.eshop.model.response;

/**
 * 余额明细。Amount is a numeric string; Type "in" is money in, anything else money out.
 */
public class ResBillsListInfo {

    private String Subject;
    /**
     * Text, so parse it before summing; a malformed value fails only at that parse.
     */
    private String Amount;
    /**
     * Compare it with equals. A null Type is not "in", so it counts as money out.
     */
    private String Type;
    private String CreateTime;

    public String getSubject() {
        return Subject;
    }

    public String getAmount() {
        return Amount;
    }

    public String getType() {
        return Type;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
