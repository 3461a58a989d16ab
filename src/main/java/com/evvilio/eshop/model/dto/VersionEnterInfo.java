/*
 * Pairs a version code with an entered flag. UserInfo parses it from stored JSON, and the
 * no-argument constructor gives fastjson a way to build it during that parse.
 */
package com.evvilio.eshop.model.dto;

public class VersionEnterInfo {
    private boolean isEnter;
    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isEnter() {
        return isEnter;
    }

    public void setEnter(boolean enter) {
        isEnter = enter;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public VersionEnterInfo(int versionCode, boolean isEnter) {
        this.versionCode = versionCode;
        this.isEnter = isEnter;
    }

    public VersionEnterInfo() {
    }
}
