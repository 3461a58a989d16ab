/*
 * Carries the details of one member application: audit status, registration and bank data, invoice
 * settings, and a delivery address split into parts. It is a flat holder of twenty-one fields,
 * each with one getter and one setter. It performs no validation, so combining or checking the
 * parts is up to callers.
 */
package com.evvilio.eshop.model.response;

public class ResMemberApplyDetailInfo {

    /**
     * An int, like the AuditStatus in ResLoginInfo; this class attaches no meaning to its values.
     */
    private int AuditStatus;
    /**
     * BankCode and BankName are independent strings; nothing here checks that they belong
     * together.
     */
    private String BankCode;
    private String BankName;
    /**
     * BusinessLicense and CertificateImage are plain strings; this class does not load or check
     * what they refer to.
     */
    private String BusinessLicense;
    private String CertificateImage;
    private String CreditCode;
    /**
     * The delivery address is split into five parts (province, city, area, street, address) plus a
     * contact name and mobile. No method joins them, so a display string must be built by the
     * caller in whatever order it needs.
     */
    private String DeliveryAddress;
    private String DeliveryArea;
    private String DeliveryCity;
    private String DeliveryMobile;
    private String DeliveryName;
    private String DeliveryProvince;
    private String DeliveryStreet;
    /**
     * InvoiceName is kept beside InvoiceType with no rule linking them.
     */
    private String InvoiceName;
    private String InvoiceType;
    /**
     * The only int id here; the other identity fields are strings.
     */
    private int MemberId;
    private String MemberName;
    private String MemberType;
    /**
     * Separate from DeliveryMobile; setting one does not copy to the other.
     */
    private String Phone;
    private String RegisterAddress;
    /**
     * Stays a raw string with no format check.
     */
    private String Tfn;

    public int getAuditStatus() {
        return AuditStatus;
    }

    public String getBankCode() {
        return BankCode;
    }

    public String getBankName() {
        return BankName;
    }

    public String getBusinessLicense() {
        return BusinessLicense;
    }

    public String getCertificateImage() {
        return CertificateImage;
    }

    public String getCreditCode() {
        return CreditCode;
    }

    public String getDeliveryAddress() {
        return DeliveryAddress;
    }

    public String getDeliveryArea() {
        return DeliveryArea;
    }

    public String getDeliveryCity() {
        return DeliveryCity;
    }

    public String getDeliveryMobile() {
        return DeliveryMobile;
    }

    public String getDeliveryName() {
        return DeliveryName;
    }

    public String getDeliveryProvince() {
        return DeliveryProvince;
    }

    public String getDeliveryStreet() {
        return DeliveryStreet;
    }

    public String getInvoiceName() {
        return InvoiceName;
    }

    public String getInvoiceType() {
        return InvoiceType;
    }

    public int getMemberId() {
        return MemberId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getMemberType() {
        return MemberType;
    }

    public String getPhone() {
        return Phone;
    }

    public String getRegisterAddress() {
        return RegisterAddress;
    }

    public String getTfn() {
        return Tfn;
    }

    public void setAuditStatus(int auditStatus) {
        AuditStatus = auditStatus;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setBusinessLicense(String businessLicense) {
        BusinessLicense = businessLicense;
    }

    public void setCertificateImage(String certificateImage) {
        CertificateImage = certificateImage;
    }

    public void setCreditCode(String creditCode) {
        CreditCode = creditCode;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        DeliveryAddress = deliveryAddress;
    }

    public void setDeliveryArea(String deliveryArea) {
        DeliveryArea = deliveryArea;
    }

    public void setDeliveryCity(String deliveryCity) {
        DeliveryCity = deliveryCity;
    }

    public void setDeliveryMobile(String deliveryMobile) {
        DeliveryMobile = deliveryMobile;
    }

    public void setDeliveryName(String deliveryName) {
        DeliveryName = deliveryName;
    }

    public void setDeliveryProvince(String deliveryProvince) {
        DeliveryProvince = deliveryProvince;
    }

    public void setDeliveryStreet(String deliveryStreet) {
        DeliveryStreet = deliveryStreet;
    }

    public void setInvoiceName(String invoiceName) {
        InvoiceName = invoiceName;
    }

    public void setInvoiceType(String invoiceType) {
        InvoiceType = invoiceType;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public void setMemberType(String memberType) {
        MemberType = memberType;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setRegisterAddress(String registerAddress) {
        RegisterAddress = registerAddress;
    }

    public void setTfn(String tfn) {
        Tfn = tfn;
    }
}
