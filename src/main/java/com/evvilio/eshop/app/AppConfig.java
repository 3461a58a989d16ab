/*
 * Holds app-wide static settings: the app name, a directory path built from it, a debug switch and
 * the WeChat app id.
 */
package com.evvilio.eshop.app;

import java.io.File;

public class AppConfig {
    //app 名字
    public static String appName = "eshop";

    /**
     * Computed once when the class loads, so changing appName later leaves this path unchanged.
     */
    public static String appDir = appName + File.separator + "Android";

    //调试模式
    public static boolean debugMode = true;
        public static String weChatAppId="";

    //中文全角逗号
    public static String fullWidthComma = "，";

}
