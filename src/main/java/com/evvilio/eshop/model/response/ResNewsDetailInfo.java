/*
 * Carries one news item's full detail as a mutable bean whose getters and setters only read and
 * store fields, with no checks or conversion. Id, ItemId and Sort are primitives that read as 0
 * when never set, while the string fields, including Content and CreateTime, stay null.
 */
package com.evvilio.eshop.model.response;

/**
 * 新闻详情信息
 */
public class ResNewsDetailInfo {

    /**
     * Content is kept as one String exactly as set; nothing here parses or trims it.
     */
    private String Content;
    private String CoverImg;
    private String CreateTime;
    private String CreatorName;
    private int Id;
    private int ItemId;
    private String ItemName;
    /**
     * Sort is a plain int, and this class does no ordering with it, so any sorting of lists
     * happens in callers.
     */
    private int Sort;
    private String Status;
    private String Title;

    public String getContent() {
        return Content;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public int getId() {
        return Id;
    }

    public int getItemId() {
        return ItemId;
    }

    public String getItemName() {
        return ItemName;
    }

    public int getSort() {
        return Sort;
    }

    public String getStatus() {
        return Status;
    }

    public String getTitle() {
        return Title;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setCreatorName(String CreatorName) {
        this.CreatorName = CreatorName;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setItemId(int ItemId) {
        this.ItemId = ItemId;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
