/*
 * Holds one String progress value with a getter and setter; the value stays null until it is set.
 */
package com.evvilio.eshop.model.response;

public class ResASCountInfo {
    private String progress;

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
