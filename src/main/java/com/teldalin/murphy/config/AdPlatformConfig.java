package com.teldalin.murphy.config;

/**
 * App ids of the ad platforms. A platform whose id is empty (or, for Sogou, whose flag is false)
 * is not configured, and AdLoader requests nothing from it.
 */
public class AdPlatformConfig {
    public static String gdtAppId;
    public static String toutiaoAppId;
    public static String kuaishouAppId;
    public static boolean sogouConfigured;
}
