/*
 * Holds one shopping cart entry as plain fields with getters and setters, plus a nested SpecsBean
 * type for the spec rows attached to that entry. Nothing is computed or checked here: each setter
 * stores its argument as given, and each getter returns the stored value.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

public class ResShopCartInfo {

    /**
     * Field names start with a capital letter, so each setter's parameter has the same name as its
     * field and must write through this. Without this, the parameter would be assigned to itself
     * and the field would stay unchanged.
     */
    private String AddTime;
    private String Id;
    private int IsExpired;
    private int MemberId;
    /**
     * Price and TotalFee are held as text, so the caller must parse them before any arithmetic.
     * Nothing here keeps TotalFee in step with Price and Quantity.
     */
    private String Price;
    private String ProductCover;
    private String ProductId;
    private String ProductName;
    private int Quantity;
    private String SkuId;
    private String TotalFee;
    /**
     * Null until setSpecs is called. The getter returns this same list object, so changes made
     * through it show up in this entry.
     */
    private List<SpecsBean> Specs;

    /**
     * Starts false explicitly. No other member reads or writes it apart from its own getter and
     * setter.
     */
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public int getIsExpired() {
        return IsExpired;
    }

    public void setIsExpired(int IsExpired) {
        this.IsExpired = IsExpired;
    }

    public int getMemberId() {
        return MemberId;
    }

    public void setMemberId(int MemberId) {
        this.MemberId = MemberId;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getProductCover() {
        return ProductCover;
    }

    public void setProductCover(String ProductCover) {
        this.ProductCover = ProductCover;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }

    public String getSkuId() {
        return SkuId;
    }

    public void setSkuId(String SkuId) {
        this.SkuId = SkuId;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(String TotalFee) {
        this.TotalFee = TotalFee;
    }

    public List<SpecsBean> getSpecs() {
        return Specs;
    }

    public void setSpecs(List<SpecsBean> Specs) {
        this.Specs = Specs;
    }

    /**
     * Static nested class, so spec rows can be created without an enclosing cart entry. It uses
     * the same capitalized field names and this-qualified setters.
     */
    public static class SpecsBean {

        private int IsSell;
        private String Name;
        private String SpecId;
        private String Value;
        private String ValueId;

        public int getIsSell() {
            return IsSell;
        }

        public void setIsSell(int IsSell) {
            this.IsSell = IsSell;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getSpecId() {
            return SpecId;
        }

        public void setSpecId(String SpecId) {
            this.SpecId = SpecId;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public String getValueId() {
            return ValueId;
        }

        public void setValueId(String ValueId) {
            this.ValueId = ValueId;
        }
    }
}
