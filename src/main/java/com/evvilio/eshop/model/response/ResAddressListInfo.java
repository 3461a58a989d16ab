/*
 * Holds one delivery address: contact fields, four district levels as ResDistrictInfo objects, the
 * street detail and a default flag. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order and with matching types. A new field has to go into both at the same
 * position, or every field after it reads wrong.
 */
package com.evvilio.eshop.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址。Parcelable so it can travel in a Bundle between the address list, the edit screen and
 * the order screens; the selected flag (client-side) travels with it.
 */
public class ResAddressListInfo implements Parcelable {

    private String Id;
    private String Name;
    private String Mobile;
    private ResDistrictInfo Province;
    private ResDistrictInfo City;
    private ResDistrictInfo District;
    private ResDistrictInfo Street;
    private String Address;
    /**
     * Kept as an int, so callers compare its value rather than test a boolean.
     */
    private int IsDef;
    private boolean selected;

    /**
     * Builds an empty address to be filled field by field; the Parcel constructor is protected.
     */
    public ResAddressListInfo() {

    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getMobile() {
        return Mobile;
    }

    public ResDistrictInfo getProvince() {
        return Province;
    }

    public ResDistrictInfo getCity() {
        return City;
    }

    public ResDistrictInfo getDistrict() {
        return District;
    }

    public ResDistrictInfo getStreet() {
        return Street;
    }

    public String getAddress() {
        return Address;
    }

    public int getIsDef() {
        return IsDef;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setProvince(ResDistrictInfo province) {
        Province = province;
    }

    public void setCity(ResDistrictInfo city) {
        City = city;
    }

    public void setDistrict(ResDistrictInfo district) {
        District = district;
    }

    public void setStreet(ResDistrictInfo street) {
        Street = street;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setIsDef(int isDef) {
        IsDef = isDef;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Name);
        dest.writeString(this.Mobile);
        // Each district level is written as a nested Parcelable. A null level is written as a null
        // marker and reads back as null.
        dest.writeParcelable(this.Province, flags);
        dest.writeParcelable(this.City, flags);
        dest.writeParcelable(this.District, flags);
        dest.writeParcelable(this.Street, flags);
        dest.writeString(this.Address);
        dest.writeInt(this.IsDef);
        // Written as one byte, 1 for true and 0 for false; the constructor reads any nonzero byte
        // as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected ResAddressListInfo(Parcel in) {
        this.Id = in.readString();
        this.Name = in.readString();
        this.Mobile = in.readString();
        // ResDistrictInfo's class loader is passed so that the nested object's CREATOR can be
        // found when unparcelling.
        this.Province = in.readParcelable(ResDistrictInfo.class.getClassLoader());
        this.City = in.readParcelable(ResDistrictInfo.class.getClassLoader());
        this.District = in.readParcelable(ResDistrictInfo.class.getClassLoader());
        this.Street = in.readParcelable(ResDistrictInfo.class.getClassLoader());
        this.Address = in.readString();
        this.IsDef = in.readInt();
        this.selected = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the object from a Parcel.
     * newArray builds typed arrays for lists of addresses.
     */
    public static final Parcelable.Creator<ResAddressListInfo> CREATOR = new Parcelable.Creator<ResAddressListInfo>() {
        @Override
        public ResAddressListInfo createFromParcel(Parcel source) {
            return new ResAddressListInfo(source);
        }

        @Override
        public ResAddressListInfo[] newArray(int size) {
            return new ResAddressListInfo[size];
        }
    };
}
