/*
 * Holds the details of one version record as plain fields with paired getters and setters and no
 * logic. Id and IsForce are int and the rest are String. Each numeric or status field sits beside
 * a text field, and nothing here keeps the pair consistent.
 */
package com.evvilio.eshop.model.response;

public class ResVersionInfo {

    private String Content;
    private String CreateTime;
    private String DownloadUrl;
    private int Id;
    /**
     * IsForce defaults to 0 when never set, while IsForceText stays null, so the two can disagree
     * on an unset object.
     */
    private int IsForce;
    private String IsForceText;
    private String Status;
    private String StatusText;
    private String Type;
    private String VersionName;
    /**
     * VersionName and VersionNum are strings, so String.compareTo orders "10" before "9". A
     * numeric comparison needs parsing first.
     */
    private String VersionNum;

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String DownloadUrl) {
        this.DownloadUrl = DownloadUrl;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getIsForce() {
        return IsForce;
    }

    public void setIsForce(int IsForce) {
        this.IsForce = IsForce;
    }

    public String getIsForceText() {
        return IsForceText;
    }

    public void setIsForceText(String IsForceText) {
        this.IsForceText = IsForceText;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatusText() {
        return StatusText;
    }

    public void setStatusText(String StatusText) {
        this.StatusText = StatusText;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }

    public String getVersionNum() {
        return VersionNum;
    }

    public void setVersionNum(String VersionNum) {
        this.VersionNum = VersionNum;
    }
}
