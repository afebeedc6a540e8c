package com.dorraria.comm.config;

import android.app.Application;
import android.text.TextUtils;

import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.push.PushInitializer;
import com.dorraria.share.ShareManager;
import com.dorraria.tiku.login.LoginHelper;

/**
 * Start-up configuration: the server address and the third-party libraries.
 */
public class AppConfig {

    private static final String DEFAULT_BASE_URL = "https://api-service.app-site.example/";

    private static String baseUrl = DEFAULT_BASE_URL;

    /**
     * The server address: the one set in DomainFragment (prefs "setting"/"domdeve") when there is
     * one, read once per launch.
     */
    public static void init() {
        String host = PreferenceUtils.getString2("setting", "domdeve", null);
        baseUrl = TextUtils.isEmpty(host) ? DEFAULT_BASE_URL : (host.endsWith("/") ? host : host + "/");
        Logger.info("AppConfig", "init() baseUrl: " + baseUrl);
    }

    /**
     * Clients built before a later init keep their address; HttpClient is built once.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void initThirdParty(Application app) {
        AppInitializer.initLibraries(app);
        AppInitializer.initHubble(app);
        // Umeng is pre-initialised before it is initialised.
        AppInitializer.preInitUmeng();
        AppInitializer.initUmeng();
        AppInitializer.initX5();
        ShareManager.initSdk();
        PushInitializer.initPush(app);
        LoginHelper.initAuthSdk();
        LoginHelper.fetchPhoneInfoStatus();
    }
}
