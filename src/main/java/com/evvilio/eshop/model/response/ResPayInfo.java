/*
 * Holds payment details as plain fields: several amounts and bank or company texts as strings,
 * plus two lists of strings. Each method reads or writes one field, the lists are kept and
 * returned by reference, and an unset field stays null.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

public class ResPayInfo {

    private String Balance;
    /**
     * Channels and SettleType accept any entries, so duplicates and empty strings are kept as
     * given.
     */
    private List<String> Channels;
    private String PayBankCode;
    private String PayBankName;
    private String PayCompany;
    private String PayOfflinetips;
    private String ProductTotalFee;
    private List<String> SettleType;
    /**
     * Unpaid is stored independently of Balance and ProductTotalFee; nothing here recomputes it
     * when either of them changes.
     */
    private String Unpaid;

    public String getBalance() {
        return Balance;
    }

    /**
     * Returns the stored list, so changes made through it alter this object.
     */
    public List<String> getChannels() {
        return Channels;
    }

    public String getPayBankCode() {
        return PayBankCode;
    }

    public String getPayBankName() {
        return PayBankName;
    }

    public String getPayCompany() {
        return PayCompany;
    }

    public String getPayOfflinetips() {
        return PayOfflinetips;
    }

    public String getProductTotalFee() {
        return ProductTotalFee;
    }

    public List<String> getSettleType() {
        return SettleType;
    }

    public String getUnpaid() {
        return Unpaid;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
    }

    public void setChannels(List<String> Channels) {
        this.Channels = Channels;
    }

    public void setPayBankCode(String PayBankCode) {
        this.PayBankCode = PayBankCode;
    }

    public void setPayBankName(String PayBankName) {
        this.PayBankName = PayBankName;
    }

    public void setPayCompany(String PayCompany) {
        this.PayCompany = PayCompany;
    }

    public void setPayOfflinetips(String PayOfflinetips) {
        this.PayOfflinetips = PayOfflinetips;
    }

    public void setProductTotalFee(String ProductTotalFee) {
        this.ProductTotalFee = ProductTotalFee;
    }

    public void setSettleType(List<String> SettleType) {
        this.SettleType = SettleType;
    }

    public void setUnpaid(String Unpaid) {
        this.Unpaid = Unpaid;
    }
}
