/*
 * Holds one order entry as a tree of plain objects: the order itself, a text/value pair for its
 * delivery method and another for its status, and a list of product lines, each with its own list
 * of spec entries. Every method only reads or writes one field, and nothing validates, computes or
 * copies. Money amounts therefore stay as strings, and the list getters hand back the stored list
 * itself. Objects are built with the implicit no-argument constructors and filled through setters;
 * any field never set keeps its Java default of null, 0 or false.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

/**
 * The money fields OtherFee, ProductTotalFee and TotalFee are strings, so no total can be summed
 * here; a caller has to parse them and deal with null or non-numeric text itself.
 */
public class ResOrderListInfo {

    private String CreateTime;
    private DeliveryMethodBean DeliveryMethod;
    private String Id;
    private String InvoiceStatus;
    /**
     * The five IsCan fields are int rather than boolean, so nothing here limits them to 0 and 1;
     * any truth test is a comparison the caller makes, and a field that was never set reads as 0.
     */
    private int IsCanCancel;
    private int IsCanClose;
    private int IsCanPay;
    private int IsCanReceipt;
    private int IsCanRemindShip;
    private String MemberRemark;
    private String Number;
    private String OtherFee;
    private String PoNumber;
    private String ProductTotalFee;
    private String SapNumber;
    private StatusBean Status;
    /**
     * SumQuantity is stored as given and is never recomputed from the BuyQuantity values in
     * OrderProducts, so the two can disagree if only one of them is changed.
     */
    private int SumQuantity;
    private String TotalFee;
    /**
     * selected starts false and changes only through setSelected; it is the only lower-case field,
     * and its getter uses the boolean isSelected form.
     */
    private boolean selected;
    /**
     * Stored by reference; it stays null until set, and an empty list is kept as is.
     */
    private List<OrderProductsBean> OrderProducts;

    public String getCreateTime() {
        return CreateTime;
    }

    public DeliveryMethodBean getDeliveryMethod() {
        return DeliveryMethod;
    }

    public String getId() {
        return Id;
    }

    public String getInvoiceStatus() {
        return InvoiceStatus;
    }

    public int getIsCanCancel() {
        return IsCanCancel;
    }

    public int getIsCanClose() {
        return IsCanClose;
    }

    public int getIsCanPay() {
        return IsCanPay;
    }

    public int getIsCanReceipt() {
        return IsCanReceipt;
    }

    public int getIsCanRemindShip() {
        return IsCanRemindShip;
    }

    public String getMemberRemark() {
        return MemberRemark;
    }

    public String getNumber() {
        return Number;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * order.
     */
    public List<OrderProductsBean> getOrderProducts() {
        return OrderProducts;
    }

    public String getOtherFee() {
        return OtherFee;
    }

    public String getPoNumber() {
        return PoNumber;
    }

    public String getProductTotalFee() {
        return ProductTotalFee;
    }

    public String getSapNumber() {
        return SapNumber;
    }

    public StatusBean getStatus() {
        return Status;
    }

    public int getSumQuantity() {
        return SumQuantity;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setDeliveryMethod(DeliveryMethodBean DeliveryMethod) {
        this.DeliveryMethod = DeliveryMethod;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setInvoiceStatus(String InvoiceStatus) {
        this.InvoiceStatus = InvoiceStatus;
    }

    public void setIsCanCancel(int IsCanCancel) {
        this.IsCanCancel = IsCanCancel;
    }

    public void setIsCanClose(int IsCanClose) {
        this.IsCanClose = IsCanClose;
    }

    public void setIsCanPay(int IsCanPay) {
        this.IsCanPay = IsCanPay;
    }

    public void setIsCanReceipt(int IsCanReceipt) {
        this.IsCanReceipt = IsCanReceipt;
    }

    public void setIsCanRemindShip(int IsCanRemindShip) {
        this.IsCanRemindShip = IsCanRemindShip;
    }

    public void setMemberRemark(String MemberRemark) {
        this.MemberRemark = MemberRemark;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show up here.
     */
    public void setOrderProducts(List<OrderProductsBean> OrderProducts) {
        this.OrderProducts = OrderProducts;
    }

    public void setOtherFee(String OtherFee) {
        this.OtherFee = OtherFee;
    }

    public void setPoNumber(String PoNumber) {
        this.PoNumber = PoNumber;
    }

    public void setProductTotalFee(String ProductTotalFee) {
        this.ProductTotalFee = ProductTotalFee;
    }

    public void setSapNumber(String SapNumber) {
        this.SapNumber = SapNumber;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(StatusBean Status) {
        this.Status = Status;
    }

    public void setSumQuantity(int SumQuantity) {
        this.SumQuantity = SumQuantity;
    }

    public void setTotalFee(String TotalFee) {
        this.TotalFee = TotalFee;
    }

    /**
     * A text/value pair with the same shape as StatusBean; the two are separate classes, so one
     * cannot be passed where the other is expected.
     */
    public static class DeliveryMethodBean {

        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One product line of the order; its own CreateTime and Id are separate from the order's
     * fields of the same names.
     */
    public static class OrderProductsBean {

        private String BuyPrice;
        /**
         * BuyQuantity is an int while BuyPrice is text, so a line total needs the caller to parse
         * the price first, e.g. 3 times "12.50" gives 37.50.
         */
        private int BuyQuantity;
        private String CoverImage;
        private String CreateTime;
        private String Id;
        private String Name;
        private String ProductId;
        private String SkuNumber;
        private String Weight;
        /**
         * Inside OrderProductsBean the simple name SpecsBean refers to the class nested below, not
         * to the SpecsBean types nested in other response classes.
         */
        private List<SpecsBean> Specs;

        public String getBuyPrice() {
            return BuyPrice;
        }

        public int getBuyQuantity() {
            return BuyQuantity;
        }

        public String getCoverImage() {
            return CoverImage;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getProductId() {
            return ProductId;
        }

        public String getSkuNumber() {
            return SkuNumber;
        }

        public List<SpecsBean> getSpecs() {
            return Specs;
        }

        public String getWeight() {
            return Weight;
        }

        public void setBuyPrice(String BuyPrice) {
            this.BuyPrice = BuyPrice;
        }

        public void setBuyQuantity(int BuyQuantity) {
            this.BuyQuantity = BuyQuantity;
        }

        public void setCoverImage(String CoverImage) {
            this.CoverImage = CoverImage;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setProductId(String ProductId) {
            this.ProductId = ProductId;
        }

        public void setSkuNumber(String SkuNumber) {
            this.SkuNumber = SkuNumber;
        }

        public void setSpecs(List<SpecsBean> Specs) {
            this.Specs = Specs;
        }

        public void setWeight(String Weight) {
            this.Weight = Weight;
        }

        /**
         * Five flat fields per spec entry, all strings except IsSell, which is an int that nothing
         * here restricts.
         */
        public static class SpecsBean {

            private int IsSell;//是否销售规格
            private String Name;//规格名称
            private String SpecId;//规格id
            private String Value;//规格值
            private String ValueId;//规格值id

            public int getIsSell() {
                return IsSell;
            }

            public String getName() {
                return Name;
            }

            public String getSpecId() {
                return SpecId;
            }

            public String getValue() {
                return Value;
            }

            public String getValueId() {
                return ValueId;
            }

            public void setIsSell(int IsSell) {
                this.IsSell = IsSell;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setSpecId(String SpecId) {
                this.SpecId = SpecId;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public void setValueId(String ValueId) {
                this.ValueId = ValueId;
            }
        }
    }

    /**
     * Holds the order status as a text/value pair of strings, so any check of the value is a
     * string comparison made by the caller.
     */
    public static class StatusBean {

        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
