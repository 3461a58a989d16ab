/*
 * Holds an area code string with an int, areaThumbId; getAreaThumb and setAreaThumb read and write
 * that areaThumbId field.
 */
package com.evvilio.eshop.model.dto;

public class AreaCodeModel {
    private String areaCode;
    private int areaThumbId;

    public AreaCodeModel(String areaCode, int areaThumbId) {
        this.areaCode = areaCode;
        this.areaThumbId = areaThumbId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getAreaThumb() {
        return areaThumbId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaThumb(int areaThumb) {
        this.areaThumbId = areaThumb;
    }
}
