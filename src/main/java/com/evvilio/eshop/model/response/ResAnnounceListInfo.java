/*
 * Holds one announcement list row: a numeric id, with the title and creation time kept as text.
 */
package com.evvilio.eshop.model.response;

/**
 * 公告列表项
 */
public class ResAnnounceListInfo {

    /**
     * An int here, whereas ids in other responses of this package, such as the address Id, are
     * text.
     */
    private int Id;
    private String Title;
    private String CreateTime;

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
