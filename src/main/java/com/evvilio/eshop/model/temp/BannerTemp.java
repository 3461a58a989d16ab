/*
 * Describes one slide of the product detail banner; viewType picks the layout, and because it
 * starts at 0 a new object counts as an image until set to 2.
 */
package com.evvilio.eshop.model.temp;

/**
 * 商品详情轮播的一项：viewType 2 为视频（videoUrl，thumb 作封面），其余为图片（thumb）。
 */
public class BannerTemp {

    private int viewType;
    private String thumb;
    private String videoUrl;

    public int getViewType() {
        return viewType;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
