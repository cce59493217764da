package com.uf.wallpaperque.util;

/**
 * App-wide values: the server base address and the page addresses built from it, a support
 * contact, and a mutable static status code.
 */
public class AppConstants {

    public static String baseUrl = "http://www.wallpaper-host.example/app_site/";
    public static int statusCode;
    /**
     * Built from baseUrl while the class initializes, so later changes to baseUrl do not reach
     * these strings.
     */
    public static String homeUrl = baseUrl;
    public static String termsUrl = baseUrl + "files/terms.html";
    public static String aboutUrl = baseUrl + "files/about.html";
    public static String privacyUrl = "http://www.wallpaper-host.example/p/application-privacy-page.html";
    public static String dashboardUrl = baseUrl + "dashboard";
    public static String supportEmail = "contact@wallpaper-host.example";


}
