/*
 * Holds the single Url returned for an uploaded file; null until set.
 */
package com.evvilio.eshop.model.response;

/**
 * 文件上传结果：文件的访问地址
 */
public class ResUploadInfo {

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
