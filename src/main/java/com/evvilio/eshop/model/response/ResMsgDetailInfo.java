/*
 * Holds one message's category, content, creation time, status and title as strings. An Ext value
 * is kept as a fastjson JSONObject, so extra keys stay untyped. Accessors only read or assign
 * fields.
 */
package com.evvilio.eshop.model.response;

import com.alibaba.fastjson.JSONObject;

public class ResMsgDetailInfo {

    private String Category;
    private String Content;
    private String CreateTime;
    /**
     * Callers read its keys themselves, for example with getString, and must handle a null Ext
     * when no value was set.
     */
    private JSONObject Ext;
    /**
     * A String here, unlike the int Id fields of the other response types.
     */
    private String Id;
    private String Status;
    private String Title;

    public String getCategory() {
        return Category;
    }

    public String getContent() {
        return Content;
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

    public void setCategory(String category) {
        Category = category;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setExt(JSONObject ext) {
        Ext = ext;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
