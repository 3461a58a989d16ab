/*
 * Holds one district's id, name and selection flag, and lets Android pass it between components as
 * a Parcelable. writeToParcel flattens the three fields, and CREATOR rebuilds them in the same
 * order through the protected Parcel constructor.
 */
package com.evvilio.eshop.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ResDistrictInfo implements Parcelable {

    private int Id;
    private String Name;
    private boolean selected;

    /**
     * Leaves Id at 0, Name null and selected false until the setters run.
     */
    public ResDistrictInfo() {

    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read fields in exactly this order. A new field has to be
        // added at the same position in both places.
        dest.writeInt(this.Id);
        dest.writeString(this.Name);
        // The flag travels as byte 1 or 0. On reading, any nonzero byte counts as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected ResDistrictInfo(Parcel in) {
        this.Id = in.readInt();
        this.Name = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ResDistrictInfo> CREATOR = new Parcelable.Creator<ResDistrictInfo>() {
        @Override
        public ResDistrictInfo createFromParcel(Parcel source) {
            return new ResDistrictInfo(source);
        }

        @Override
        public ResDistrictInfo[] newArray(int size) {
            return new ResDistrictInfo[size];
        }
    };
}
