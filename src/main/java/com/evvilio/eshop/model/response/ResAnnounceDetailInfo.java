/*
 * Carries one announcement's title, body and creation time, all as text exactly as received; no
 * date parsing happens here.
 */
package com.evvilio.eshop.model.response;

/**
 * 公告详情。Content is HTML.
 */
public class ResAnnounceDetailInfo {

    private String Title;
    private String Content;
    /**
     * Kept as text, so sorting or formatting needs a parse first.
     */
    private String CreateTime;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
