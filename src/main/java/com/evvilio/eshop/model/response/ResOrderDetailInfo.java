/*
 * Models one order's detail: identifiers, lifecycle timestamps, fees, the delivery method and
 * status as text/value pairs, the shipping address, pickup details, and the ordered product lines.
 * The top-level class holds these through five nested static beans. Each product line reuses
 * ResShopCartInfo.SpecsBean for its specs, and the address reuses ResDistrictInfo for each region
 * level. Every method only stores or returns a field, with no parsing, defaults, copying or
 * cross-checks, so which actions apply is read from int fields set by whoever fills the object.
 */
package com.evvilio.eshop.model.response;

import java.util.List;

public class ResOrderDetailInfo {
    /**
     * CancelCountdown is a long held as received and never decremented here, so any countdown
     * display must compute elapsed time itself.
     */
    private long CancelCountdown;
    /**
     * All timestamps are kept as raw Strings with no parsing, so their format is whatever was set;
     * an unset one stays null.
     */
    private String CancelTime;
    private String CompleteTime;
    private String CreateTime;
    private String DeleteTime;
    /**
     * DeliveryMethod is a nested text/value pair and is null until set, like the other bean
     * fields.
     */
    private DeliveryMethodBean DeliveryMethod;
    /**
     * Id is a String here, unlike the int ids in OrderAddressBean.
     */
    private String Id;
    /**
     * IsCanCancel through IsCanRemindShip are ints that are 0 when never set; this class does not
     * interpret them, so callers decide which values enable each action.
     */
    private int IsCanCancel;
    private int IsCanClose;
    private int IsCanPay;
    private int IsCanReceipt;
    private int IsCanRemindShip;
    /**
     * MemberRemark holds free text stored unchanged, and it is null when unset.
     */
    private String MemberRemark;
    /**
     * Number, PoNumber and SapNumber are three separate string identifiers alongside Id, and none
     * is derived from another here.
     */
    private String Number;
    /**
     * OrderAddress and PickupInfo are both held; the class does not choose between them by
     * DeliveryMethod, so either may be set or null.
     */
    private OrderAddressBean OrderAddress;
    private List<OrderProductsBean> OrderProducts;
    /**
     * OtherFee, ProductTotalFee and TotalFee are Strings set independently. TotalFee is not
     * computed from the other two, so any sum must be parsed and done by the caller.
     */
    private String OtherFee;
    private String PayTime;
    private PickupInfoBean PickupInfo;
    private String PoNumber;
    private String ProductTotalFee;
    private String SapNumber;
    private String ShipTime;
    /**
     * ShowAfterSaleBtn and ShowOtherFeeBtn are int flags like the IsCan fields, defaulting to 0,
     * with no meaning assigned in this class.
     */
    private int ShowAfterSaleBtn;
    private int ShowOtherFeeBtn;
    /**
     * Status is a nested text/value pair rather than a plain string; getStatus() returns null
     * until one is set, so callers reading getStatus().getValue() need a null check.
     */
    private StatusBean Status;
    /**
     * SumQuantity is stored as set and is not recomputed from the BuyQuantity of each
     * OrderProducts entry.
     */
    private int SumQuantity;
    private String TotalFee;

    public long getCancelCountdown() {
        return CancelCountdown;
    }

    public String getCancelTime() {
        return CancelTime;
    }

    public String getCompleteTime() {
        return CompleteTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getDeleteTime() {
        return DeleteTime;
    }

    public DeliveryMethodBean getDeliveryMethod() {
        return DeliveryMethod;
    }

    public String getId() {
        return Id;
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

    public OrderAddressBean getOrderAddress() {
        return OrderAddress;
    }

    /**
     * Returns the held list itself, so edits through it change this order's product lines; it is
     * null if never set.
     */
    public List<OrderProductsBean> getOrderProducts() {
        return OrderProducts;
    }

    public String getOtherFee() {
        return OtherFee;
    }

    public String getPayTime() {
        return PayTime;
    }

    public PickupInfoBean getPickupInfo() {
        return PickupInfo;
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

    public String getShipTime() {
        return ShipTime;
    }

    public int getShowAfterSaleBtn() {
        return ShowAfterSaleBtn;
    }

    public int getShowOtherFeeBtn() {
        return ShowOtherFeeBtn;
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

    /**
     * Stores the value as is, and zero or negative values are not rejected.
     */
    public void setCancelCountdown(long CancelCountdown) {
        this.CancelCountdown = CancelCountdown;
    }

    public void setCancelTime(String CancelTime) {
        this.CancelTime = CancelTime;
    }

    public void setCompleteTime(String CompleteTime) {
        this.CompleteTime = CompleteTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setDeleteTime(String DeleteTime) {
        this.DeleteTime = DeleteTime;
    }

    public void setDeliveryMethod(DeliveryMethodBean DeliveryMethod) {
        this.DeliveryMethod =  DeliveryMethod;
    }

    public void setId(String Id) {
        this.Id = Id;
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

    public void setOrderAddress(OrderAddressBean OrderAddress) {
        this.OrderAddress = OrderAddress;
    }

    /**
     * Keeps the list reference passed in, without copying, so later changes to that list show
     * here.
     */
    public void setOrderProducts(List<OrderProductsBean> OrderProducts) {
        this.OrderProducts = OrderProducts;
    }

    public void setOtherFee(String OtherFee) {
        this.OtherFee = OtherFee;
    }

    public void setPayTime(String PayTime) {
        this.PayTime = PayTime;
    }

    public void setPickupInfo(PickupInfoBean PickupInfo) {
        this.PickupInfo = PickupInfo;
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

    public void setShipTime(String ShipTime) {
        this.ShipTime = ShipTime;
    }

    public void setShowAfterSaleBtn(int ShowAfterSaleBtn) {
        this.ShowAfterSaleBtn = ShowAfterSaleBtn;
    }

    public void setShowOtherFeeBtn(int ShowOtherFeeBtn) {
        this.ShowOtherFeeBtn = ShowOtherFeeBtn;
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
     * The delivery method as a text/value pair, the same shape as StatusBean but a distinct type.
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
     * Order status as a text/value pair; both strings are stored and returned unchanged.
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

    /**
     * The same four pickup fields as ResOrderConfirmInfo.PickupAddBean, in a separate type with no
     * conversion between them defined here.
     */
    public static class PickupInfoBean {

        private String PickupAddress;
        private String PickupContact;
        private String PickupPhone;
        private String PickupTime;

        public String getPickupAddress() {
            return PickupAddress;
        }

        public String getPickupContact() {
            return PickupContact;
        }

        public String getPickupPhone() {
            return PickupPhone;
        }

        public String getPickupTime() {
            return PickupTime;
        }

        /**
         * The parameter is lowercase, so the unqualified name on the next line resolves to the
         * capitalized field. Renaming the parameter to match the field would make the assignment
         * write the parameter to itself.
         */
        public void setPickupAddress(String pickupAddress) {
            PickupAddress = pickupAddress;
        }

        public void setPickupContact(String pickupContact) {
            PickupContact = pickupContact;
        }

        public void setPickupPhone(String pickupPhone) {
            PickupPhone = pickupPhone;
        }

        public void setPickupTime(String pickupTime) {
            PickupTime = pickupTime;
        }
    }

    /**
     * One ordered product line. BuyQuantity, BuyPrice and TotalFee are stored independently, so
     * TotalFee is not recomputed when price or quantity is set.
     */
    public static class OrderProductsBean {

        private String Id;
        private String Name;
        private String CoverImage;
        private String UnitName;
        /**
         * BuyPrice, TotalFee and Weight are Strings, so callers parse them before any arithmetic.
         */
        private String BuyPrice;
        private int BuyQuantity;
        private String TotalFee;
        private String Weight;
        /**
         * SkuNumber and ProductId are separate identifiers stored as given, and neither is derived
         * from the other here.
         */
        private String SkuNumber;
        private String ProductId;
        private String CreateTime;
        /**
         * ProductIsInvalid is an int flag that is 0 when unset, with no meaning applied in this
         * class.
         */
        private int ProductIsInvalid;
        /**
         * Specs reuses ResShopCartInfo.SpecsBean, giving order lines the same spec shape as
         * ResShopCartInfo entries and confirmation lines.
         */
        private List<ResShopCartInfo.SpecsBean> Specs;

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

        public int getProductIsInvalid() {
            return ProductIsInvalid;
        }

        public String getSkuNumber() {
            return SkuNumber;
        }

        public List<ResShopCartInfo.SpecsBean> getSpecs() {
            return Specs;
        }

        public String getTotalFee() {
            return TotalFee;
        }

        public String getUnitName() {
            return UnitName;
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

        public void setProductIsInvalid(int ProductIsInvalid) {
            this.ProductIsInvalid = ProductIsInvalid;
        }

        public void setSkuNumber(String SkuNumber) {
            this.SkuNumber = SkuNumber;
        }

        public void setSpecs(List<ResShopCartInfo.SpecsBean> Specs) {
            this.Specs = Specs;
        }

        public void setTotalFee(String TotalFee) {
            this.TotalFee = TotalFee;
        }

        public void setUnitName(String UnitName) {
            this.UnitName = UnitName;
        }

        public void setWeight(String Weight) {
            this.Weight = Weight;
        }
    }

    /**
     * The order's address. Each region level is held twice, as a ResDistrictInfo object and as an
     * int id, and each setter updates only one side, so the object and its id can disagree if only
     * one is set.
     */
    public static class OrderAddressBean {

        private String Name;
        private String Mobile;
        private ResDistrictInfo Province;
        private ResDistrictInfo City;
        private ResDistrictInfo District;
        /**
         * Street and Country are held as ResDistrictInfo too, each with its own int id below.
         */
        private ResDistrictInfo Street;
        private ResDistrictInfo Country;
        private String Address;
        /**
         * CompleteAddress is a separate string from Address and the region objects, and it is not
         * assembled from them here.
         */
        private String CompleteAddress;
        private String CreateTime;
        /**
         * Id is a String, while MemberAddressId, MemberId and OrderId are ints that are each 0
         * when unset.
         */
        private String Id;
        private int CityId;
        private int CountryId;
        private int DistrictId;
        private int MemberAddressId;
        private int MemberId;
        private int OrderId;
        private int ProvinceId;
        private int StreetId;

        public String getAddress() {
            return Address;
        }

        public ResDistrictInfo getCity() {
            return City;
        }

        public int getCityId() {
            return CityId;
        }

        public String getCompleteAddress() {
            return CompleteAddress;
        }

        public ResDistrictInfo getCountry() {
            return Country;
        }

        public int getCountryId() {
            return CountryId;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public ResDistrictInfo getDistrict() {
            return District;
        }

        public int getDistrictId() {
            return DistrictId;
        }

        public String getId() {
            return Id;
        }

        public int getMemberAddressId() {
            return MemberAddressId;
        }

        public int getMemberId() {
            return MemberId;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getName() {
            return Name;
        }

        public int getOrderId() {
            return OrderId;
        }

        public ResDistrictInfo getProvince() {
            return Province;
        }

        public int getProvinceId() {
            return ProvinceId;
        }

        public ResDistrictInfo getStreet() {
            return Street;
        }

        public int getStreetId() {
            return StreetId;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        /**
         * Sets only the City object; CityId is left as it was and must be set with setCityId when
         * both are needed.
         */
        public void setCity(ResDistrictInfo City) {
            this.City = City;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public void setCompleteAddress(String CompleteAddress) {
            this.CompleteAddress = CompleteAddress;
        }

        public void setCountry(ResDistrictInfo Country) {
            this.Country =  Country;
        }

        public void setCountryId(int CountryId) {
            this.CountryId = CountryId;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setDistrict(ResDistrictInfo District) {
            this.District = District;
        }

        public void setDistrictId(int DistrictId) {
            this.DistrictId = DistrictId;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setMemberAddressId(int MemberAddressId) {
            this.MemberAddressId = MemberAddressId;
        }

        public void setMemberId(int MemberId) {
            this.MemberId = MemberId;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public void setProvince(ResDistrictInfo Province) {
            this.Province = Province;
        }

        public void setProvinceId(int ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public void setStreet(ResDistrictInfo Street) {
            this.Street = Street;
        }

        public void setStreetId(int StreetId) {
            this.StreetId = StreetId;
        }
    }
}
