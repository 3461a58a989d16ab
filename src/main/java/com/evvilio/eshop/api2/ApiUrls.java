package com.evvilio.eshop.api2;

public class ApiUrls {
    public static String firstServerUrl = "http://server-one.example/";
    public static String secondServerUrl = "http://server-two.example";
    public static String directIpUrl = "http://203.0.113.10/";
    public static int environment = 1;
    /**
     * Set from raw/online (HOST_BASE, WEB_HOST) by MyApplication. Both end with "/".
     */
    public static String hostBase;
    public static String webHost;
    /**
     * Base URL that RetrofitClient reads once, when it is first built; it is hostBase.
     */
    public static String baseUrl;
}
