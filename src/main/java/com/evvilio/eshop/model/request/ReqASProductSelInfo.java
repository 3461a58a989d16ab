/*
 * Holds a request payload of plain fields with paired getters and setters and no logic. No field
 * is a primitive and there is no constructor, so every field starts null and a caller fills in
 * only the parts it needs.
 */
package com.evvilio.eshop.model.request;

import java.util.List;
import java.util.Map;

public class ReqASProductSelInfo {

    private List<String> Certificate;
    /**
     * Like ShipAfterSales, this map has String keys and Double values. Each setter stores the
     * caller's map itself, so later edits to that map show through this object.
     */
    private Map<String, Double> OrderAfSales;
    /**
     * Boxed Double, so a fee that was never set reads back as null, not 0.
     */
    private Double RefundFee;
    private Integer RefundReasonId;
    private String RefundRemark;
    private Map<String, Double> ShipAfterSales;
    private String Type;

    public List<String> getCertificate() {
        return Certificate;
    }

    public Map<String, Double> getOrderAfSales() {
        return OrderAfSales;
    }

    public Double getRefundFee() {
        return RefundFee;
    }

    public Integer getRefundReasonId() {
        return RefundReasonId;
    }

    public String getRefundRemark() {
        return RefundRemark;
    }

    public Map<String, Double> getShipAfterSales() {
        return ShipAfterSales;
    }

    public String getType() {
        return Type;
    }

    public void setCertificate(List<String> Certificate) {
        this.Certificate = Certificate;
    }

    public void setOrderAfSales(Map<String, Double> OrderAfSales) {
        this.OrderAfSales = OrderAfSales;
    }

    public void setRefundFee(Double RefundFee) {
        this.RefundFee = RefundFee;
    }

    public void setRefundReasonId(Integer RefundReasonId) {
        this.RefundReasonId = RefundReasonId;
    }

    public void setRefundRemark(String RefundRemark) {
        this.RefundRemark = RefundRemark;
    }

    public void setShipAfterSales(Map<String, Double> ShipAfterSales) {
        this.ShipAfterSales = ShipAfterSales;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
