package com.evvilio.eshop.api2;

public class ApiUrls {
    public static String firstServerUrl = "http://server-one.example/";
    public static String secondServerUrl = "http://server-two.example";
    public static String directIpUrl = "http://203.0.113.10/";
    public static int environment = 1;
}
