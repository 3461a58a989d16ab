/*
 * Carries the contact phone number and the working-hours text as plain strings, with no parsing or
 * defaults; both stay null until set.
 */
package com.evvilio.eshop.model.response;

/**
 * 联系我们
 */
public class ResContactUsInfo {

    private String Phone;
    private String WorkTime;

    public String getPhone() {
        return Phone;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }
}
