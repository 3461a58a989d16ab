/*
 * Holds the fields returned for a login: account identity, two token strings with an expiry, an
 * audit status with rejection details, and external ids. Every member only reads or assigns one
 * field, so checking expiry, audit state or token presence is left to callers.
 */
package com.evvilio.eshop.model.response;

public class ResLoginInfo {

    /**
     * An int; the rejection fields sit beside it, but nothing here links them to its value.
     */
    private int AuditStatus;
    private String Email;
    /**
     * Kept as a raw string; nothing here parses it or compares it to the clock.
     */
    private String ExpireTime;
    private int Id;
    /**
     * MandatoryToken and Token are independent fields; setting one leaves the other untouched.
     */
    private String MandatoryToken;
    private String MemberName;
    private String Mobile;
    /**
     * OpenId and UnionId are separate strings with no relation enforced here.
     */
    private String OpenId;
    private String RegisterType;
    private String RejectImage;
    private String RejectReason;
    private String RejectTypeName;
    private String Tip;
    private String Token;
    private String UnionId;
    /**
     * The only field with a lowercase name among the capitalized ones; its accessors still follow
     * the getPassword and setPassword pattern.
     */
    private String password;

    public int getAuditStatus() {
        return AuditStatus;
    }

    public String getEmail() {
        return Email;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public int getId() {
        return Id;
    }

    public String getMandatoryToken() {
        return MandatoryToken;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getOpenId() {
        return OpenId;
    }

    public String getPassword() {
        return password;
    }

    public String getRegisterType() {
        return RegisterType;
    }

    public String getRejectImage() {
        return RejectImage;
    }

    public String getRejectReason() {
        return RejectReason;
    }

    public String getRejectTypeName() {
        return RejectTypeName;
    }

    public String getTip() {
        return Tip;
    }

    public String getToken() {
        return Token;
    }

    public String getUnionId() {
        return UnionId;
    }

    public void setAuditStatus(int auditStatus) {
        AuditStatus = auditStatus;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setMandatoryToken(String mandatoryToken) {
        MandatoryToken = mandatoryToken;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegisterType(String registerType) {
        RegisterType = registerType;
    }

    public void setRejectImage(String rejectImage) {
        RejectImage = rejectImage;
    }

    public void setRejectReason(String rejectReason) {
        RejectReason = rejectReason;
    }

    public void setRejectTypeName(String rejectTypeName) {
        RejectTypeName = rejectTypeName;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUnionId(String unionId) {
        UnionId = unionId;
    }
}
