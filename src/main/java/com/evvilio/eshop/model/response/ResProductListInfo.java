/*
 * Holds one product list item and returns its style field as the item type that the
 * MultiItemEntity interface requires, so a multi-type list adapter can pick a layout for each
 * item.
 */
package com.evvilio.eshop.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ResProductListInfo implements MultiItemEntity {

    private int style;
    private String CoverImage;
    private int Id;
    private String MinPrice;
    private String Name;

    public String getCoverImage() {
        return CoverImage;
    }

    public int getId() {
        return Id;
    }

    /**
     * Returns the same value as getStyle, so an item whose style was never set reports type 0.
     */
    @Override
    public int getItemType() {
        return style;
    }

    public String getMinPrice() {
        return MinPrice;
    }

    public String getName() {
        return Name;
    }

    public int getStyle() {
        return style;
    }

    public void setCoverImage(String CoverImage) {
        this.CoverImage = CoverImage;
    }

    public void setId(int Id) {
        this.Id = Id;
    }



    public void setMinPrice(String MinPrice) {
        this.MinPrice = MinPrice;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
