/*
 * Plain mutable holder for a mask flag, an integer time and a text string, which are read and
 * written only through its getters and setters.
 */
package com.evvilio.eshop.model.webview;

public class WebViewLoadInfo {
    private boolean mask;
    private int time;
    private String txt;

    public boolean isMask() {
        return mask;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
