/*
 * Holds one after-sale request in full as a mutable bean. Each getter and setter only reads or
 * replaces one field, and the fields keep the capitalised key spelling of the sample in the class
 * comment. Coded values (type, delivery method, status, refund reason, cancel type) each get their
 * own nested class with a value string and a text string, while the courier and the pickup address
 * get richer nested classes. The product lines reuse the product class nested in ResSalesListInfo,
 * so the list view and the detail view share one product shape. Nothing here validates, converts
 * or computes, so amounts and times stay as given and unset fields keep Java defaults.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

/**
 * 功能：售后申请详情
 */

public class ResSalesDetailInfo {

    /**
     * Id : xxx
     * Number : S201905100000002407
     * OrderNumbers : ["xxx"]
     * Type : {"value":"xxx","text":"xxx"}
     * DeliveryMethod : {"value":"xxx","text":"xxx"}
     * Status : {"value":"xxx","text":"xxx"}
     * RefundReason : {"value":"xxx","text":"xxx"}
     * ApRefundFee : xxx
     * RefundFee : xxx
     * CreateTime : xxx
     * Certificate : ["xxx"]
     * RefundRemark : xxx
     * ExpressNumber : xxx
     * AfterSaleProducts : [{"ProductId":"xxx","ProductNumber":"xxx","Weight":"xxx","Name":"xxx","CoverImage":"xxx","Specs":[{"Name":"xxx","Value":"xxx"}],"BuyPrice":"xxx","BuyQuantity":"xxx","ActualQuantity":"xxx","ReturnQuantity":"xxx","RefundFee":"xxx","Id":"xxx","AfterSaleId":"xxx","AfterSaleNumber":"xxx","ShipId":"xxx","ShipNumber":"xxx","UnitId":"xxx","UnitName":"xxx"}]
     * Express : {"Id":"xxx","Name":"xxx","Logo":"xxx"}
     * ReturnBalance : xxx
     * AuditTime : xxx
     * RefundTime : xxx
     * ManagerRemark : xxx
     * PickupTime : xxx
     * PickupAddress : {"Province":{"Name":"北京","Id":"xxx"},"City":{"Name":"北京市","Id":"xxx"},"District":{"Name":"朝阳区","Id":"xxx"},"Country":{"Name":"中国","Id":"xxx"},"Street":{"Name":"","Id":""},"Address":"xxx","CompleteAddress":"xxx"}
     * RefundCertificate : ["xxx"]
     * ComplaintNumber : Cmp2019050500003
     * IsCanCancel : xxx
     * CancelType : {"value":"xxx","text":"xxx"}
     * CancelCountdown : 514084
     */

    private int Id;
    /**
     * Request number is held as text; the sample value starts with a letter, so it could not be
     * stored as a number.
     */
    private String Number;
    /**
     * Type, delivery method, status, refund reason and cancel type each use a separate nested
     * class. The classes have the same value and text members but are not interchangeable, so a
     * TypeBean cannot be passed where a StatusBean is expected.
     */
    private TypeBean Type;
    private DeliveryMethodBean DeliveryMethod;
    private StatusBean Status;
    private RefundReasonBean RefundReason;
    /**
     * Both fee fields hold amounts as strings, so this class never rounds or adds them. A caller
     * comparing ApRefundFee with RefundFee must parse both first, and an absent amount stays null
     * rather than reading as zero.
     */
    private String ApRefundFee;
    private String RefundFee;
    /**
     * Times are unparsed strings. Nothing here checks their format or their order against
     * AuditTime, RefundTime or PickupTime.
     */
    private String CreateTime;
    private String RefundRemark;
    private String ExpressNumber;
    /**
     * Courier record with string id, name and logo. ExpressNumber above is kept separately and is
     * not tied to this object by any code here.
     */
    private ExpressBean Express;
    /**
     * Kept as a string like the fee fields, so when unset it is null instead of 0.
     */
    private String ReturnBalance;
    private String AuditTime;
    private String RefundTime;
    private String ManagerRemark;
    private String PickupTime;
    /**
     * Nested address whose five levels share one name-and-id class, plus two free-text strings;
     * see PickupAddressBean.
     */
    private PickupAddressBean PickupAddress;
    private String ComplaintNumber;//投诉编号
    /**
     * Integer flag rather than boolean. An unset value defaults to 0, which cannot be told apart
     * from an explicit 0.
     */
    private int IsCanCancel;
    private CancelTypeBean CancelType;
    /**
     * Stored as long. The sample value 514084 would also fit an int, and nothing in this class
     * fixes its unit. An unset field reads as 0.
     */
    private long CancelCountdown;
    /**
     * The three string lists are held by reference. Each getter hands back the same list, and each
     * setter stores the caller's list without copying, so a change made through either side shows
     * up in this object.
     */
    private List<String> Certificate;
    private List<String> RefundCertificate;
    private List<String> OrderNumbers;
    /**
     * Element type is the product class nested in ResSalesListInfo, not one declared here, so
     * editing that class also changes what this detail response holds.
     */
    private List<ResSalesListInfo.AfterSaleProductsBean> AfterSaleProducts;


    /**
     * Returns the stored list itself, which is null until a list is set.
     */
    public List<ResSalesListInfo.AfterSaleProductsBean> getAfterSaleProducts() {
        return AfterSaleProducts;
    }

    public void setAfterSaleProducts(List<ResSalesListInfo.AfterSaleProductsBean> afterSaleProducts) {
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

    public DeliveryMethodBean getDeliveryMethod() {
        return DeliveryMethod;
    }

    public void setDeliveryMethod(DeliveryMethodBean deliveryMethod) {
        DeliveryMethod = deliveryMethod;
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

    public String getExpressNumber() {
        return ExpressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        ExpressNumber = expressNumber;
    }

    public ExpressBean getExpress() {
        return Express;
    }

    public void setExpress(ExpressBean express) {
        Express = express;
    }

    public String getReturnBalance() {
        return ReturnBalance;
    }

    public void setReturnBalance(String returnBalance) {
        ReturnBalance = returnBalance;
    }

    public String getAuditTime() {
        return AuditTime;
    }

    public void setAuditTime(String auditTime) {
        AuditTime = auditTime;
    }

    public String getRefundTime() {
        return RefundTime;
    }

    public void setRefundTime(String refundTime) {
        RefundTime = refundTime;
    }

    public String getManagerRemark() {
        return ManagerRemark;
    }

    public void setManagerRemark(String managerRemark) {
        ManagerRemark = managerRemark;
    }

    public String getPickupTime() {
        return PickupTime;
    }

    public void setPickupTime(String pickupTime) {
        PickupTime = pickupTime;
    }

    public PickupAddressBean getPickupAddress() {
        return PickupAddress;
    }

    public void setPickupAddress(PickupAddressBean pickupAddress) {
        PickupAddress = pickupAddress;
    }

    public String getComplaintNumber() {
        return ComplaintNumber;
    }

    public void setComplaintNumber(String complaintNumber) {
        ComplaintNumber = complaintNumber;
    }

    /**
     * Returns the raw int; nothing here maps values other than 0 and non-zero to a meaning.
     */
    public int getIsCanCancel() {
        return IsCanCancel;
    }

    public void setIsCanCancel(int isCanCancel) {
        IsCanCancel = isCanCancel;
    }

    public CancelTypeBean getCancelType() {
        return CancelType;
    }

    public void setCancelType(CancelTypeBean cancelType) {
        CancelType = cancelType;
    }

    /**
     * Returns the stored count unchanged. Nothing in this class decrements it over time, so a
     * countdown shown to a user must be advanced by the caller.
     */
    public long getCancelCountdown() {
        return CancelCountdown;
    }

    public void setCancelCountdown(long cancelCountdown) {
        CancelCountdown = cancelCountdown;
    }

    public List<String> getCertificate() {
        return Certificate;
    }

    /**
     * Stores the given reference as it is; passing null clears the field.
     */
    public void setCertificate(List<String> certificate) {
        Certificate = certificate;
    }

    public List<String> getRefundCertificate() {
        return RefundCertificate;
    }

    public void setRefundCertificate(List<String> refundCertificate) {
        RefundCertificate = refundCertificate;
    }

    public List<String> getOrderNumbers() {
        return OrderNumbers;
    }

    public void setOrderNumbers(List<String> orderNumbers) {
        OrderNumbers = orderNumbers;
    }

    /**
     * Value and text strings for the cancel type; both start null and are set independently.
     */
    public static class CancelTypeBean {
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
     * Value and text pair for the request type. It is a separate class from
     * ResSalesListInfo.TypeBean, which has the same members but cannot be assigned to this type.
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
     * Value and text pair for the delivery method, shaped like the other pair classes in this
     * file.
     */
    public static class DeliveryMethodBean {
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
     * Value and text pair for the request status. Merging the pair classes into one would change
     * the declared type of every field that uses them.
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
     * Value and text pair for the refund reason; both strings, so a numeric code must be compared
     * with equals rather than ==.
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
     * Courier record whose Id is a string, while the request's own Id is an int. The two are never
     * compared here.
     */
    public static class ExpressBean {
        /**
         * Id : xxx
         * Name : xxx
         * Logo : xxx
         */

        private String Id;
        private String Name;
        private String Logo;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }
    }

    /**
     * Five administrative levels each use DistrictBean, so every level carries the same Name and
     * Id pair. The Street sample has both empty, so callers should expect empty strings as well as
     * null.
     */
    public static class PickupAddressBean {
        /**
         * Province : {"Name":"北京","Id":"xxx"}
         * City : {"Name":"北京市","Id":"xxx"}
         * District : {"Name":"朝阳区","Id":"xxx"}
         * Country : {"Name":"中国","Id":"xxx"}
         * Street : {"Name":"","Id":""}
         * Address : xxx
         * CompleteAddress : xxx
         */

        private DistrictBean Province;
        private DistrictBean City;
        private DistrictBean District;
        private DistrictBean Country;
        private DistrictBean Street;
        /**
         * Address and CompleteAddress are stored independently. Nothing here builds
         * CompleteAddress from the levels and Address, so setting one leaves the other unchanged.
         */
        private String Address;
        private String CompleteAddress;

        public DistrictBean getProvince() {
            return Province;
        }

        public void setProvince(DistrictBean province) {
            Province = province;
        }

        public DistrictBean getCity() {
            return City;
        }

        public void setCity(DistrictBean city) {
            City = city;
        }

        public DistrictBean getDistrict() {
            return District;
        }

        public void setDistrict(DistrictBean district) {
            District = district;
        }

        public DistrictBean getCountry() {
            return Country;
        }

        public void setCountry(DistrictBean country) {
            Country = country;
        }

        public DistrictBean getStreet() {
            return Street;
        }

        public void setStreet(DistrictBean street) {
            Street = street;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getCompleteAddress() {
            return CompleteAddress;
        }

        public void setCompleteAddress(String completeAddress) {
            CompleteAddress = completeAddress;
        }

        /**
         * Name and Id pair reused for country, province, city, district and street. Both are
         * strings, so an Id is never parsed as a number here.
         */
        public static class DistrictBean {
            /**
             * Name : 北京
             * Id : xxx
             */

            private String Name;
            private String Id;

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getId() {
                return Id;
            }

            public void setId(String id) {
                Id = id;
            }
        }
    }

}
