/*
 * Carries one invoice list row with plain getters and setters. It shares the amount, number, date
 * and type fields with ResInvoiceDetailInfo, adds InvoiceTitle, and has no express or logistics
 * data.
 */
package com.evvilio.eshop.model.response;

public class ResInvoiceListInfo {

    /**
     * Amount and InvoiceDate stay strings; no arithmetic or date parsing happens here.
     */
    private String Amount;
    private int Id;
    private String InvoiceDate;
    private String InvoiceNumber;
    private String InvoiceTitle;
    private String OrderNumber;
    private String Type;
    /**
     * TypeText sits beside Type as its own field; neither is derived from the other.
     */
    private String TypeText;

    public String getAmount() {
        return Amount;
    }

    public int getId() {
        return Id;
    }

    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public String getInvoiceTitle() {
        return InvoiceTitle;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public String getType() {
        return Type;
    }

    public String getTypeText() {
        return TypeText;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setInvoiceDate(String invoiceDate) {
        InvoiceDate = invoiceDate;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        InvoiceNumber = invoiceNumber;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        InvoiceTitle = invoiceTitle;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setTypeText(String typeText) {
        TypeText = typeText;
    }
}
