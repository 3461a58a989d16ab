/*
 * Holds the four values of one news-list row (cover image, create time, id and title) as a mutable
 * bean with plain getters and setters; Id reads as 0 and the strings as null until set.
 */
package com.evvilio.eshop.model.response;

/**
 * 新闻列表信息
 */
public class ResNewsListInfo {

    private String CoverImg;
    private String CreateTime;
    private int Id;
    private String Title;

    public String getCoverImg() {
        return CoverImg;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
