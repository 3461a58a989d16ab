/*
 * Holds one entry of the after-sale request list as a mutable bean, with one getter and setter per
 * field and no other logic. Coded fields use nested value and text classes. The request's product
 * lines use the nested AfterSaleProductsBean, which in turn holds a list of SpecsBean entries.
 * AfterSaleProductsBean is also the product element type of ResSalesDetailInfo, so both views
 * depend on its fields. Amounts, times and most identifiers are kept as strings, counters and
 * flags as numbers, and unset fields keep Java defaults: null for objects and 0 for numbers.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

/**
 * 功能：售后列表
 */

public class ResSalesListInfo {

    /**
     * Id : "xxx"
     * Number : S201905100000001406
     * OrderNumbers : ["SO201905090000003819"]
     * Type : {"value":"xxx","text":"xxx"}
     * Status : {"value":"xxx","text":"xxx"}
     * RefundReason : {"value":"xxx","text":"xxx"}
     * ApRefundFee : xxx
     * RefundFee : xxx
     * CreateTime : xxx
     * RefundRemark : "nasdljalsjdl;fjdl"
     * Certificate : [""]
     * IsCanCancel : 0
     * AuditTime : xxx
     * AfterSaleValid : 1
     * ComplaintNumber : C19050850000231
     */

    private int Id;
    /**
     * Request number as text; the sample starts with a letter, so a numeric type could not hold
     * it.
     */
    private String Number;
    /**
     * Type, status and refund reason use nested classes of the same value and text shape. They are
     * distinct from one another and from the like-named classes in ResSalesDetailInfo.
     */
    private TypeBean Type;
    private StatusBean Status;
    private RefundReasonBean RefundReason;
    /**
     * Fees stay strings, so this class never rounds them. Callers must parse them before any
     * comparison or sum, and must allow for null when a fee is absent.
     */
    private String ApRefundFee;
    private String RefundFee;
    /**
     * Creation time is an unparsed string with no format check.
     */
    private String CreateTime;
    private String RefundRemark;
    /**
     * Integer flag; a missing value reads as 0, the same as the 0 shown in the sample.
     */
    private int IsCanCancel;
    private String AuditTime;
    /**
     * Integer flag shown as 1 in the sample. Nothing here gives meaning to any particular value,
     * and it defaults to 0 when unset.
     */
    private int AfterSaleValid;
    /**
     * Complaint number as a plain string; null when no value was set.
     */
    private String ComplaintNumber;
    /**
     * Order numbers and certificates are string lists held by reference. The sample Certificate
     * holds one empty string, so a non-empty list may still carry no usable entry.
     */
    private List<String> OrderNumbers;
    private List<String> Certificate;
    /**
     * Product lines of the request. The same element class backs the product list of the detail
     * view.
     */
    private List<AfterSaleProductsBean> AfterSaleProducts;

    /**
     * Returns the stored list itself, so adding or removing through it changes this object.
     */
    public List<AfterSaleProductsBean> getAfterSaleProducts() {
        return AfterSaleProducts;
    }

    public void setAfterSaleProducts(List<AfterSaleProductsBean> afterSaleProducts) {
        AfterSaleProducts = afterSaleProducts;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public TypeBean getType() {
        return Type;
    }

    public void setType(TypeBean type) {
        Type = type;
    }

    public StatusBean getStatus() {
        return Status;
    }

    public void setStatus(StatusBean status) {
        Status = status;
    }

    public RefundReasonBean getRefundReason() {
        return RefundReason;
    }

    public void setRefundReason(RefundReasonBean refundReason) {
        RefundReason = refundReason;
    }

    public String getApRefundFee() {
        return ApRefundFee;
    }

    public void setApRefundFee(String apRefundFee) {
        ApRefundFee = apRefundFee;
    }

    public String getRefundFee() {
        return RefundFee;
    }

    public void setRefundFee(String refundFee) {
        RefundFee = refundFee;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getRefundRemark() {
        return RefundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        RefundRemark = refundRemark;
    }

    public int getIsCanCancel() {
        return IsCanCancel;
    }

    public void setIsCanCancel(int isCanCancel) {
        IsCanCancel = isCanCancel;
    }

    public String getAuditTime() {
        return AuditTime;
    }

    public void setAuditTime(String auditTime) {
        AuditTime = auditTime;
    }

    public int getAfterSaleValid() {
        return AfterSaleValid;
    }

    public void setAfterSaleValid(int afterSaleValid) {
        AfterSaleValid = afterSaleValid;
    }

    public String getComplaintNumber() {
        return ComplaintNumber;
    }

    public void setComplaintNumber(String complaintNumber) {
        ComplaintNumber = complaintNumber;
    }

    public List<String> getOrderNumbers() {
        return OrderNumbers;
    }

    public void setOrderNumbers(List<String> orderNumbers) {
        OrderNumbers = orderNumbers;
    }

    public List<String> getCertificate() {
        return Certificate;
    }

    public void setCertificate(List<String> certificate) {
        Certificate = certificate;
    }

    /**
     * Value and text pair for the request type; both strings, null until set.
     */
    public static class TypeBean {
        /**
         * value : xxx
         * text : xxx
         */

        private String value;
        private String text;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Value and text pair for the request status, with the same members as the other pair classes
     * but a distinct type.
     */
    public static class StatusBean {
        /**
         * value : xxx
         * text : xxx
         */

        private String value;
        private String text;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Value and text pair for the refund reason, compared by string content when read.
     */
    public static class RefundReasonBean {
        /**
         * value : xxx
         * text : xxx
         */
        private String value;
        private String text;
        public String getValue() {
            return value;
        }
        public void setValue(String value) {
            this.value = value;
        }
        public String getText() {
            return text;
        }
        public void setText(String text) {
            this.text = text;
        }
    }


    /**
     * One product line in an after-sale request, tied to its product, its shipment and its request
     * through separate id and number fields. Quantities mix types: BuyQuantity is an int while
     * ActualQuantity and ReturnQuantity are doubles. Comparing, say, a ReturnQuantity of 1.5 with
     * a BuyQuantity of 2 promotes the int to 2.0.
     */
    public static class AfterSaleProductsBean {
        /**
         * ProductId : xxx
         * ProductNumber : xxx
         * Weight : xxx
         * Name : xxx
         * CoverImage : ""
         * Specs : [{"Name":"","Value":""}]
         * BuyPrice : xxx
         * BuyQuantity : xxx
         * ActualQuantity : xxx
         * ReturnQuantity : xxx
         * RefundFee : xxx
         * Id : xxx
         * AfterSaleId : xxx
         * AfterSaleNumber : xxx
         * ShipId : xxx
         * ShipNumber : xxx
         * UnitId : xxx
         * UnitName : xxx
         */

        private int ProductId;
        private String ProductNumber;
        /**
         * Weight, BuyPrice and RefundFee are strings, so any arithmetic on them needs parsing
         * first, and a null or empty value must be handled by the caller.
         */
        private String Weight;
        private String Name;
        private String CoverImage;
        private String BuyPrice;
        /**
         * Whole-number count, while the next two quantities can carry fractions.
         */
        private int BuyQuantity;
        private double ActualQuantity;
        private double ReturnQuantity;
        private String RefundFee;
        /**
         * The ids of the line, its request and its shipment are ints, while the request and
         * shipment numbers are strings. An unset id reads as 0.
         */
        private int Id;
        private int AfterSaleId;
        private String AfterSaleNumber;
        private int ShipId;
        private String ShipNumber;
        /**
         * Unit and SKU identifiers are strings, unlike the int ProductId, and are never converted
         * here.
         */
        private String UnitId;
        private String UnitName;
        private String SkuId;
        private String SkuNumber;
        /**
         * Spec type is a plain string; nothing here relates it to the entries in Specs.
         */
        private String SpecType;
        /**
         * Name :
         * Value :
         */

        private List<AfterSaleProductsBean.SpecsBean> Specs;
        public int getProductId() {
            return ProductId;
        }
        public void setProductId(int productId) {
            ProductId = productId;
        }
        public String getProductNumber() {
            return ProductNumber;
        }
        public void setProductNumber(String productNumber) {
            ProductNumber = productNumber;
        }
        public String getWeight() {
            return Weight;
        }
        public void setWeight(String weight) {
            Weight = weight;
        }
        public String getName() {
            return Name;
        }
        public void setName(String name) {
            Name = name;
        }
        public String getCoverImage() {
            return CoverImage;
        }
        public void setCoverImage(String coverImage) {
            CoverImage = coverImage;
        }
        public String getBuyPrice() {
            return BuyPrice;
        }
        public void setBuyPrice(String buyPrice) {
            BuyPrice = buyPrice;
        }
        public int getBuyQuantity() {
            return BuyQuantity;
        }
        public void setBuyQuantity(int buyQuantity) {
            BuyQuantity = buyQuantity;
        }
        /**
         * Returns a double, so a whole amount prints with a trailing fraction, for example 2.0,
         * unless the caller formats it.
         */
        public double getActualQuantity() {
            return ActualQuantity;
        }
        public void setActualQuantity(double actualQuantity) {
            ActualQuantity = actualQuantity;
        }
        /**
         * Returns the returned quantity as a double. It is never checked against BuyQuantity or
         * ActualQuantity here.
         */
        public double getReturnQuantity() {
            return ReturnQuantity;
        }
        public void setReturnQuantity(double returnQuantity) {
            ReturnQuantity = returnQuantity;
        }
        public String getRefundFee() {
            return RefundFee;
        }
        public void setRefundFee(String refundFee) {
            RefundFee = refundFee;
        }
        public int getId() {
            return Id;
        }
        public void setId(int id) {
            Id = id;
        }
        public int getAfterSaleId() {
            return AfterSaleId;
        }
        public void setAfterSaleId(int afterSaleId) {
            AfterSaleId = afterSaleId;
        }
        public String getAfterSaleNumber() {
            return AfterSaleNumber;
        }
        public void setAfterSaleNumber(String afterSaleNumber) {
            AfterSaleNumber = afterSaleNumber;
        }
        public int getShipId() {
            return ShipId;
        }
        public void setShipId(int shipId) {
            ShipId = shipId;
        }
        public String getShipNumber() {
            return ShipNumber;
        }
        public void setShipNumber(String shipNumber) {
            ShipNumber = shipNumber;
        }
        public String getUnitId() {
            return UnitId;
        }
        public void setUnitId(String unitId) {
            UnitId = unitId;
        }
        public String getUnitName() {
            return UnitName;
        }

        public void setUnitName(String unitName) {
            UnitName = unitName;
        }

        public String getSkuId() {
            return SkuId;
        }

        public void setSkuId(String skuId) {
            SkuId = skuId;
        }

        public String getSkuNumber() {
            return SkuNumber;
        }

        public void setSkuNumber(String skuNumber) {
            SkuNumber = skuNumber;
        }

        public String getSpecType() {
            return SpecType;
        }

        public void setSpecType(String specType) {
            SpecType = specType;
        }

        /**
         * Returns the stored list itself, null until set.
         */
        public List<AfterSaleProductsBean.SpecsBean> getSpecs() {
            return Specs;
        }

        public void setSpecs(List<AfterSaleProductsBean.SpecsBean> specs) {
            Specs = specs;
        }

        /**
         * One spec of a product line: a spec name and value, their string ids, and an int IsSell
         * flag shown as 1 in the sample. An unset IsSell reads as 0.
         */
        public static class SpecsBean {
            /**
             * IsSell : 1
             * Name : 规格
             * SpecId : 1
             * Value : 盒
             * ValueId : 1
             */

            private int IsSell;
            private String Name;
            /**
             * SpecId and ValueId are strings even though the sample values are digits, so matching
             * them needs equals rather than numeric comparison.
             */
            private String SpecId;
            private String Value;
            private String ValueId;
            public int getIsSell() {
                return IsSell;
            }
            public void setIsSell(int isSell) {
                IsSell = isSell;
            }
            public String getName() {
                return Name;
            }
            public void setName(String name) {
                Name = name;
            }
            public String getSpecId() {
                return SpecId;
            }
            public void setSpecId(String specId) {
                SpecId = specId;
            }
            public String getValue() {
                return Value;
            }
            public void setValue(String value) {
                Value = value;
            }
            /**
             * Returns the value id string unchanged.
             */
            public String getValueId() {
                return ValueId;
            }
            public void setValueId(String valueId) {
                ValueId = valueId;
            }
        }
    }
}
