/*
 * Holds a payment request whose string and id-list fields match the keys in the block comment. It
 * also has an int Id and an int IsBalance that the block comment does not list.
 */
package com.evvilio.eshop.model.request;

import java.util.List;

public class ReqPayOrderData {
    /**
     "CertificateImages": "", //支付凭证
        "OtherIds": [],//会存在多个
        "PaySource": "",//支付来源
        "PayType": "", //支付方式
         "Remark": ,//备注
     "ShipIds": [],//会存在多个
     */

    private int Id;
    private String PaySource;
    private String PayType;
    private String CertificateImages;
    private String Remark;
    /**
     * Integer ids. The setter stores the list it is given without copying it.
     */
    private List<Integer> OtherIds;
    private List<Integer> ShipIds;
    private int IsBalance;

    /**
     * Argument order differs from field order: isBalance comes third, between payType and
     * certificateImages, so positional calls must follow this signature. Id, OtherIds and ShipIds
     * are not set here: Id stays 0 and both lists stay null until their setters run.
     */
    public ReqPayOrderData(String paySource, String payType, int isBalance, String certificateImages, String remark) {
        PaySource = paySource;
        PayType = payType;
        CertificateImages = certificateImages;
        Remark = remark;
        IsBalance = isBalance;
    }

    public String getCertificateImages() {
        return CertificateImages;
    }

    public int getId() {
        return Id;
    }

    public int getIsBalance() {
        return IsBalance;
    }

    public List<Integer> getOtherIds() {
        return OtherIds;
    }

    public String getPaySource() {
        return PaySource;
    }

    public String getPayType() {
        return PayType;
    }

    public String getRemark() {
        return Remark;
    }

    public List<Integer> getShipIds() {
        return ShipIds;
    }

    public void setCertificateImages(String certificateImages) {
        CertificateImages = certificateImages;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsBalance(int isBalance) {
        IsBalance = isBalance;
    }

    public void setOtherIds(List<Integer> otherIds) {
        OtherIds = otherIds;
    }

    public void setPaySource(String paySource) {
        PaySource = paySource;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setShipIds(List<Integer> shipIds) {
        ShipIds = shipIds;
    }
}
