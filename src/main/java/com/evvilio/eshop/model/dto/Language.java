/*
 * Holds one language choice: a display name, language and country codes, and flags for whether it
 * is selected and enabled. UserInfo reads it back from a stored JSON string.
 */
package com.evvilio.eshop.model.dto;

public class Language {
    private String name;
    private boolean isSelected;
    private String language;
    private String country;
    private boolean isEnable;

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Language(String name, boolean isSelected, String language, String country, boolean isEnable) {
        this.name = name;
        this.isSelected = isSelected;
        this.language = language;
        this.country = country;
        this.isEnable = isEnable;
    }

    /**
     * The empty constructor gives JSON parsers, such as the fastjson call in
     * UserInfo.getLanguageByObj, a way to create the object before setting its fields.
     */
    public Language() {
    }
}
