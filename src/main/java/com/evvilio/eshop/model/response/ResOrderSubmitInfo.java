/*
 * Holds the result of submitting an order as sixteen string fields with one getter and one setter
 * each, and no nested types. Every value, including the amounts and times, is kept as text exactly
 * as set, and any field never assigned stays null. Nothing is checked, and no field is derived
 * from another.
 */
package com.evvilio.eshop.model.response;

/**
 * No constructor is declared, so the implicit one leaves every field null until a setter runs.
 */
public class ResOrderSubmitInfo {

    private String AddressId;
    /**
     * ConfirmTotalFee, PaidFee and TotalFee are separate strings that nothing here relates; a
     * remaining amount must be worked out by the caller after parsing, e.g. a total of "100.00"
     * with "40.00" paid leaves 60.00.
     */
    private String ConfirmTotalFee;
    private String CreateTime;
    /**
     * DeliveryMethod is a single string here, whereas ResOrderListInfo keeps it as a text/value
     * pair, so code moving data between the two must pick one part.
     */
    private String DeliveryMethod;
    private String Id;
    private String Image;
    private String MemberId;
    private String MemberRemark;
    private String Number;
    private String OtherFee;
    private String PaidFee;
    /**
     * PickupTime and CreateTime are plain strings that are never parsed, so their format is
     * whatever was set.
     */
    private String PickupTime;
    private String PoNumber;
    private String ProductTotalFee;
    private String Subject;
    private String TotalFee;

    public String getAddressId() {
        return AddressId;
    }

    public String getConfirmTotalFee() {
        return ConfirmTotalFee;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getDeliveryMethod() {
        return DeliveryMethod;
    }

    public String getId() {
        return Id;
    }

    public String getImage() {
        return Image;
    }

    public String getMemberId() {
        return MemberId;
    }

    public String getMemberRemark() {
        return MemberRemark;
    }

    public String getNumber() {
        return Number;
    }

    public String getOtherFee() {
        return OtherFee;
    }

    public String getPaidFee() {
        return PaidFee;
    }

    public String getPickupTime() {
        return PickupTime;
    }

    public String getPoNumber() {
        return PoNumber;
    }

    public String getProductTotalFee() {
        return ProductTotalFee;
    }

    public String getSubject() {
        return Subject;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setAddressId(String AddressId) {
        this.AddressId = AddressId;
    }

    public void setConfirmTotalFee(String ConfirmTotalFee) {
        this.ConfirmTotalFee = ConfirmTotalFee;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setDeliveryMethod(String DeliveryMethod) {
        this.DeliveryMethod = DeliveryMethod;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public void setMemberId(String MemberId) {
        this.MemberId = MemberId;
    }

    public void setMemberRemark(String MemberRemark) {
        this.MemberRemark = MemberRemark;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public void setOtherFee(String OtherFee) {
        this.OtherFee = OtherFee;
    }

    public void setPaidFee(String PaidFee) {
        this.PaidFee = PaidFee;
    }

    public void setPickupTime(String PickupTime) {
        this.PickupTime = PickupTime;
    }

    public void setPoNumber(String PoNumber) {
        this.PoNumber = PoNumber;
    }

    public void setProductTotalFee(String ProductTotalFee) {
        this.ProductTotalFee = ProductTotalFee;
    }

    public void setSubject(String Subject) {
        this.Subject = Subject;
    }

    public void setTotalFee(String TotalFee) {
        this.TotalFee = TotalFee;
    }
}
