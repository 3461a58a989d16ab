/*
 * Describes a return request: how the item goes back, courier details, a pickup time string, and a
 * nested PickupAddressBean for the pickup address and contact. Every value, ids included, is a
 * String. No code here checks which fields a given DeliveryMethod needs.
 */
package com.evvilio.eshop.model.request;

public class ReqReturnProduct {

    private String DeliveryMethod;//退货方式
    private String ExpressId;//快递公司id
    private String ExpressNumber;//运单号
    /**
     * This Id is a String, unlike the int Id of the payment request in the same package.
     */
    private String Id;
    /**
     * Null until setPickupAddress is called, so a reader must check it before reading its fields.
     */
    private PickupAddressBean PickupAddress;
    /**
     * Date and time travel together in one string, so whoever builds and reads it decides the
     * format, not this class.
     */
    private String PickupTime;//上门取货 日期+时间 字符串

    public String getDeliveryMethod() {
        return DeliveryMethod;
    }

    public String getExpressId() {
        return ExpressId;
    }

    public String getExpressNumber() {
        return ExpressNumber;
    }

    public String getId() {
        return Id;
    }

    public PickupAddressBean getPickupAddress() {
        return PickupAddress;
    }

    public String getPickupTime() {
        return PickupTime;
    }

    public void setDeliveryMethod(String DeliveryMethod) {
        this.DeliveryMethod = DeliveryMethod;
    }

    public void setExpressId(String ExpressId) {
        this.ExpressId = ExpressId;
    }

    public void setExpressNumber(String ExpressNumber) {
        this.ExpressNumber = ExpressNumber;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setPickupAddress(PickupAddressBean PickupAddress) {
        this.PickupAddress = PickupAddress;
    }

    public void setPickupTime(String PickupTime) {
        this.PickupTime = PickupTime;
    }

    /**
     * Has no constructor of its own, so all eight fields start null. CountryId, ProvinceId,
     * CityId, DistrictId and StreetId are separate String fields alongside the free-text Address.
     */
    public static class PickupAddressBean {

        private String Address;
        private String CityId;
        private String CountryId;
        private String DistrictId;
        /**
         * Kept as a String, so leading zeros or a leading plus sign are preserved.
         */
        private String Mobile;
        private String Name;
        private String ProvinceId;
        private String StreetId;

        public String getAddress() {
            return Address;
        }

        public String getCityId() {
            return CityId;
        }

        public String getCountryId() {
            return CountryId;
        }

        public String getDistrictId() {
            return DistrictId;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getName() {
            return Name;
        }

        public String getProvinceId() {
            return ProvinceId;
        }

        public String getStreetId() {
            return StreetId;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setCityId(String CityId) {
            this.CityId = CityId;
        }

        public void setCountryId(String CountryId) {
            this.CountryId = CountryId;
        }

        public void setDistrictId(String DistrictId) {
            this.DistrictId = DistrictId;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setProvinceId(String ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public void setStreetId(String StreetId) {
            this.StreetId = StreetId;
        }
    }
}
