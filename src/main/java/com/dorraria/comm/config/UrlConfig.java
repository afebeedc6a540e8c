package com.dorraria.comm.config;

/**
 * Addresses on the app server.
 */
public class UrlConfig {

    public static String getBaseUrl() {
        return AppConfig.getBaseUrl();
    }

    /**
     * The address of the content service (jingang-node); it is the same server.
     */
    public static String getKaotuBaseUrl() {
        return getBaseUrl();
    }

    public static String buildUrl(String path) {
        // The base always ends in '/', so path is given without a leading one, as in "a/b".
        return getBaseUrl() + path;
    }
}
