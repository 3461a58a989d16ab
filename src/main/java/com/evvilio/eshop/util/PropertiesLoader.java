package com.evvilio.eshop.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * 读取 res/raw 下的 properties 配置文件（如 online.properties）
 */
public class PropertiesLoader {

    private static PropertiesLoader instance;

    private final Properties properties = new Properties();

    private PropertiesLoader() {
    }

    public static synchronized PropertiesLoader getInstance() {
        if (instance == null) {
            instance = new PropertiesLoader();
        }
        return instance;
    }

    /**
     * Reads the raw resource (UTF-8) into the loaded keys; keys already loaded from another file
     * are kept unless this one redefines them. A read failure is logged and leaves the keys as
     * they were.
     */
    public void loadRawResource(int rawId) {
        InputStream in = null;
        try {
            in = ToastUtils.getAppContext().getResources().openRawResource(rawId);
            properties.load(new InputStreamReader(in, Charset.forName("UTF-8")));
        } catch (Exception e) {
            AppLog.logError("读取配置文件失败：" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The trimmed value of key, or null when no loaded file defines it.
     */
    public String getString(String key) {
        String value = properties.getProperty(key);
        return value != null ? value.trim() : null;
    }
}
