/*
 * Carries the chosen Language, which the constructor sets once; there is no setter.
 */
package com.evvilio.eshop.model.event;

import com.evvilio.eshop.model.dto.Language;

/**
 * 切换语言事件，携带用户选择的语言。
 */
public class LanguageEvent {

    private Language language;

    public LanguageEvent(Language language) {
        this.language = language;
    }

    public Language getLanguage() {
        return language;
    }
}
