/*
 * Carries the new avatar URL, which only the constructor sets.
 */
package com.evvilio.eshop.model.event;

/**
 * 用户信息变更事件，携带新的头像地址。
 */
public class InfoChangedEvent {

    private String avatarUrl;

    public InfoChangedEvent(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
