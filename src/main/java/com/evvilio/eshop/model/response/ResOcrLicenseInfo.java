/*
 * Holds the two strings an OCR business-license result carries, a credit code and an invoice name,
 * stored and returned unchanged and null until set.
 */
package com.evvilio.eshop.model.response;

/**
 * OCR营业执照识别结果Model
 */
public class ResOcrLicenseInfo {

    private String CreditCode;
    private String InvoiceName;

    public String getCreditCode() {
        return CreditCode;
    }

    public String getInvoiceName() {
        return InvoiceName;
    }

    public void setCreditCode(String CreditCode) {
        this.CreditCode = CreditCode;
    }

    public void setInvoiceName(String InvoiceName) {
        this.InvoiceName = InvoiceName;
    }
}
