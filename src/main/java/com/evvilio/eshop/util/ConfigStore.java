/*
 * Keeps simple string and boolean settings in a private SharedPreferences file named
 * "normal_config", behind one lazily created instance. The instance takes the application context
 * from ToastUtils, so that context must be available before the first getInstance call.
 */
package com.evvilio.eshop.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {

    private SharedPreferences preferences;

    private static ConfigStore instance;

    private ConfigStore() {
        Context context = ToastUtils.getAppContext();
        preferences = context.getSharedPreferences("normal_config", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance() {
        if(instance==null){
            // Made on the first call and reused after that; no lock guards the creation.
            instance = new ConfigStore();
        }
        return instance;
    }

    public void putString(String key, String value){
        // commit() writes the change synchronously on the calling thread before returning.
        preferences.edit().putString(key,value).commit();
    }

    public void putBoolean(String key, boolean value){
        preferences.edit().putBoolean(key,value).commit();
    }

    public String getString(String key, String defaultValue){
        return preferences.getString(key,defaultValue);
    }

    /**
     * Returns null when the key has never been stored.
     */
    public String getString(String key){
        return getString(key, null);
    }

    public boolean getBoolean(String key, boolean defaultValue){
        return preferences.getBoolean(key,defaultValue);
    }
}
