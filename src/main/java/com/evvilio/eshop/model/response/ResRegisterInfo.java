/*
 * Holds a registration record: an int audit status and id, plus string contact and reject details,
 * each with a plain getter and setter. Nothing is validated, and no field is derived from another.
 */
package com.evvilio.eshop.model.response;

public class ResRegisterInfo {

    /**
     * AuditStatus has no range check, and an unset value reads as 0, the same as an explicit 0.
     */
    private int AuditStatus;
    private String Email;
    private int Id;
    private String Mobile;
    private String RegisterType;
    /**
     * The three Reject fields are independent strings, and nothing here clears them when
     * AuditStatus changes.
     */
    private String RejectImage;
    private String RejectReason;
    private String RejectTypeName;

    public int getAuditStatus() {
        return AuditStatus;
    }

    public String getEmail() {
        return Email;
    }

    public int getId() {
        return Id;
    }

    public String getMobile() {
        return Mobile;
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

    public void setAuditStatus(int AuditStatus) {
        this.AuditStatus = AuditStatus;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setRegisterType(String RegisterType) {
        this.RegisterType = RegisterType;
    }

    public void setRejectImage(String RejectImage) {
        this.RejectImage = RejectImage;
    }

    public void setRejectReason(String RejectReason) {
        this.RejectReason = RejectReason;
    }

    public void setRejectTypeName(String RejectTypeName) {
        this.RejectTypeName = RejectTypeName;
    }
}
