/*
 * Holds one product category as an int Id and a Name, plus a selected flag the screen sets itself;
 * selected starts false on every new object.
 */
package com.evvilio.eshop.model.response;

/**
 * 商品分类。selected is client-side.
 */
public class ResCatesInfo {

    private int Id;
    private String Name;
    private boolean selected;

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
}
