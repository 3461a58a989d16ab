package com.evvilio.eshop.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvilio.eshop.app.MyApplication;
import com.evvilio.eshop.model.dto.Language;
import com.evvilio.eshop.model.dto.UserInfo;

import java.util.Locale;

/**
 * 多语言：保存、应用用户选择的语言，以及接口请求头 language 的取值
 */
public class LocaleHelper {

    /**
     * Language tag sent in the "language" header, in lang-COUNTRY form such as "zh-CN" or
     * "en-US". It is the applied app language (MyApplication.getLocale) or, when none was chosen,
     * the device locale. Never null.
     */
    public static String getLanguageCode() {
        Locale locale = MyApplication.getLocale() != null ? MyApplication.getLocale() : Locale.getDefault();
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "zh-CN";
        }
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? language : language + "-" + country;
    }

    /**
     * The language saved by the user (UserInfo "language"), or null when none was saved.
     */
    public static Locale getSavedLocale() {
        Language language = UserInfo.getInstance().getLanguageByObj();
        if (language == null || TextUtils.isEmpty(language.getLanguage())) {
            return null;
        }
        return new Locale(language.getLanguage(), language.getCountry() == null ? "" : language.getCountry());
    }

    /**
     * Saves the chosen language and applies it to the application at once; activities created
     * from now on get it through applyLanguage.
     */
    public static void saveLanguage(Context appContext, Language language) {
        UserInfo.getInstance().setLanguage(JSON.toJSONString(language));
        MyApplication.setLocale(null);
        applyLanguage(appContext);
    }

    /**
     * Applies the saved language to the resources of context (the application or an activity
     * before it inflates its views). With nothing saved the device language stays.
     */
    public static void applyLanguage(Context context) {
        Locale locale = MyApplication.getLocale();
        if (locale == null) {
            locale = getSavedLocale();
            if (locale == null) {
                return;
            }
            MyApplication.setLocale(locale);
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (locale.equals(configuration.locale)) {
            return;
        }
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
