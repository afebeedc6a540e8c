package com.dorraria.comm.config;

/**
 * Addresses on the app server.
 */
public class UrlConfig {

    public static String getBaseUrl() {
        return AppConfig.getBaseUrl();
    }

    public static String buildUrl(String path) {
        return getBaseUrl() + path;
    }
}
