/*
 * Holds one message-list entry as a mutable bean: six payload values plus a separate selected
 * flag, each read and written only through its own getter and setter. No method validates or
 * transforms a value, so unset strings and Ext stay null and selected stays false.
 */
package com.evvilio.eshop.model.response;

import com.alibaba.fastjson.JSONObject;

/**
 * 消息列表信息
 */
public class ResMsgListInfo {

    private String Category;
    private String CreateTime;
    /**
     * Ext is a fastjson JSONObject kept as the same reference passed to setExt, so changes made
     * through getExt() show in this entry.
     */
    private JSONObject Ext;
    private String Id;
    private String Status;
    private String Title;

    /**
     * Unlike the other fields, this one is lowercase, and it starts as false.
     */
    private boolean selected;

    public String getCategory() {
        return Category;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public JSONObject getExt() {
        return Ext;
    }

    public String getId() {
        return Id;
    }

    public String getStatus() {
        return Status;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setExt(JSONObject Ext) {
        this.Ext = Ext;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
