/*
 * Holds one selectable text option and its value. Each value constructor fills either id or key
 * and leaves the other at 0 or null; the two-argument forms start unselected.
 */
package com.evvilio.eshop.model.dto;

/**
 * 可选择的文本项：显示名称，加上一个整数id或一个字符串key作为取值，以及是否选中。
 * Gson and fastjson both (de)serialise it (CacheInfo), so it keeps a no-arg constructor and setters.
 */
public class ChooseTextInfo {

    private String name;
    /**
     * Reads 0 when the entry was built with a key instead.
     */
    private int id;
    private String key;
    private boolean selected;

    /**
     * Leaves every field at its default: null name and key, id 0, not selected.
     */
    public ChooseTextInfo() {
    }

    public ChooseTextInfo(String name, int id) {
        this(name, id, false);
    }

    public ChooseTextInfo(String name, String key) {
        this(name, key, false);
    }

    public ChooseTextInfo(String name, int id, boolean selected) {
        this.name = name;
        this.id = id;
        this.selected = selected;
    }

    public ChooseTextInfo(String name, String key, boolean selected) {
        this.name = name;
        this.key = key;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
