/*
 * Carries a flat set of account and order-summary values, all stored as String, with one getter
 * and one setter per field and no logic between them. The class declares no constructor, so the
 * implicit one leaves every field null until its setter runs.
 */
package com.evvilio.eshop.model.response;

/**
 * 用户中心信息
 */
public class ResUserCenterInfo {

    /**
     * Unlike the other response classes, these setters take lowercase parameters, so the plain
     * assignment Avatar = avatar reaches the field without this. Renaming a parameter to match its
     * capitalized field name would turn that assignment into a self-assignment.
     */
    private String Avatar;
    /**
     * Balance and FreezeBalance are text, so callers must parse them before comparing or adding.
     * No format is enforced here.
     */
    private String Balance;
    /**
     * The order counters and UnreadMessages are String rather than int. An absent value therefore
     * comes back as null instead of 0, and a value such as "12" must be parsed before any
     * arithmetic.
     */
    private String CancelledOrders;
    private String CompletedOrders;
    private String Email;
    private String FreezeBalance;
    private String Mobile;
    private String Name;
    private String PendingAfterSale;
    private String PendingAuditOrders;
    private String PendingDeliverOrders;
    private String PendingPaymentOrders;
    private String PendingPaymentOther;
    private String PendingReceiveOrders;
    private String RegisterType;
    private String UnreadMessages;

    /**
     * Getters come first and setters after, and both follow field order, so a new field needs an
     * entry in each block.
     */
    public String getAvatar() {
        return Avatar;
    }

    public String getBalance() {
        return Balance;
    }

    public String getCancelledOrders() {
        return CancelledOrders;
    }

    public String getCompletedOrders() {
        return CompletedOrders;
    }

    public String getEmail() {
        return Email;
    }

    public String getFreezeBalance() {
        return FreezeBalance;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }

    public String getPendingAfterSale() {
        return PendingAfterSale;
    }

    public String getPendingAuditOrders() {
        return PendingAuditOrders;
    }

    public String getPendingDeliverOrders() {
        return PendingDeliverOrders;
    }

    public String getPendingPaymentOrders() {
        return PendingPaymentOrders;
    }

    public String getPendingPaymentOther() {
        return PendingPaymentOther;
    }

    public String getPendingReceiveOrders() {
        return PendingReceiveOrders;
    }

    public String getRegisterType() {
        return RegisterType;
    }

    public String getUnreadMessages() {
        return UnreadMessages;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public void setCancelledOrders(String cancelledOrders) {
        CancelledOrders = cancelledOrders;
    }

    public void setCompletedOrders(String completedOrders) {
        CompletedOrders = completedOrders;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFreezeBalance(String freezeBalance) {
        FreezeBalance = freezeBalance;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPendingAfterSale(String pendingAfterSale) {
        PendingAfterSale = pendingAfterSale;
    }

    public void setPendingAuditOrders(String pendingAuditOrders) {
        PendingAuditOrders = pendingAuditOrders;
    }

    public void setPendingDeliverOrders(String pendingDeliverOrders) {
        PendingDeliverOrders = pendingDeliverOrders;
    }

    public void setPendingPaymentOrders(String pendingPaymentOrders) {
        PendingPaymentOrders = pendingPaymentOrders;
    }

    public void setPendingPaymentOther(String pendingPaymentOther) {
        PendingPaymentOther = pendingPaymentOther;
    }

    public void setPendingReceiveOrders(String pendingReceiveOrders) {
        PendingReceiveOrders = pendingReceiveOrders;
    }

    public void setRegisterType(String registerType) {
        RegisterType = registerType;
    }

    public void setUnreadMessages(String unreadMessages) {
        UnreadMessages = unreadMessages;
    }
}
