/*
 * Carries an order-confirmation request: top-level strings and id lists, plus a list of
 * ProductBean entries. Each ProductBean names a SkuId, an int quantity and a String-to-Integer
 * attribute map. The outer bean is filled through setters and ProductBean through its one
 * constructor; nothing is checked or computed.
 */
package com.evvilio.eshop.model.request;

import java.util.List;
import java.util.Map;

public class ReqOrderConfirm {

    private String AddressId;
    /**
     * Kept as a String, not a number, so any parsing or comparison of the total is left to the
     * code that reads it.
     */
    private String ConfirmTotalFee;
    private String DeliveryMethod;
    private String MemberRemark;
    private String PoNumber;
    /**
     * Both lists start null, so a reader sees a list that was never set differently from an empty
     * one.
     */
    private List<ProductBean> ProductList;
    private List<String> ShoppingCartIds;

    public String getAddressId() {
        return AddressId;
    }

    public String getConfirmTotalFee() {
        return ConfirmTotalFee;
    }

    public String getDeliveryMethod() {
        return DeliveryMethod;
    }

    public String getMemberRemark() {
        return MemberRemark;
    }

    public String getPoNumber() {
        return PoNumber;
    }

    public List<ProductBean> getProductList() {
        return ProductList;
    }

    public List<String> getShoppingCartIds() {
        return ShoppingCartIds;
    }

    public void setAddressId(String AddressId) {
        this.AddressId = AddressId;
    }

    public void setConfirmTotalFee(String ConfirmTotalFee) {
        this.ConfirmTotalFee = ConfirmTotalFee;
    }

    public void setDeliveryMethod(String DeliveryMethod) {
        this.DeliveryMethod = DeliveryMethod;
    }

    public void setMemberRemark(String MemberRemark) {
        this.MemberRemark = MemberRemark;
    }

    public void setPoNumber(String PoNumber) {
        this.PoNumber = PoNumber;
    }

    public void setProductList(List<ProductBean> ProductList) {
        this.ProductList = ProductList;
    }

    public void setShoppingCartIds(List<String> ShoppingCartIds) {
        this.ShoppingCartIds = ShoppingCartIds;
    }

    /**
     * Has no no-argument constructor, so every instance gets all three values when it is created.
     * Quantity is a primitive int and can never be null.
     */
    public static class ProductBean {

        private String SkuId;
        private int Quantity;
        private Map<String, Integer> Attr;

        public ProductBean(String skuId, int quantity, Map<String, Integer> attr) {
            SkuId = skuId;
            Quantity = quantity;
            Attr = attr;
        }

        public Map<String, Integer> getAttr() {
            return Attr;
        }

        public int getQuantity() {
            return Quantity;
        }

        public String getSkuId() {
            return SkuId;
        }

        public void setAttr(Map<String, Integer> Attr) {
            this.Attr = Attr;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public void setSkuId(String SkuId) {
            this.SkuId = SkuId;
        }

        /**
         * Joins the three fields into one string. For example, SkuId "A1", Quantity 2 and an empty
         * HashMap give ProductBean{SkuId='A1', Quantity=2, Attr={}}.
         */
        @Override
        public String toString() {
            return "ProductBean{" +
                    "SkuId='" + SkuId + '\'' +
                    ", Quantity=" + Quantity +
                    ", Attr=" + Attr +
                    '}';
        }
    }
}
