/*
 * Holds static setup calls for the routing library, Hubble analytics, Umeng analytics and the X5
 * web engine, each independent of the others. Umeng setup is split into preInitUmeng and
 * initUmeng, which share the same app key and channel, and only the pre-init step turns on Umeng
 * logging.
 */
package com.dorraria.comm.config;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.DevicePlatform;
import com.valravia.hubble.sdk.model.LogLevel;
import com.valravia.hubble.sdk.model.ReportMode;
import com.dorraria.comm.util.AppUtils;
import com.dorraria.comm.util.ChannelUtils;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DeviceUtils;
import com.dorraria.comm.util.UserManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class AppInitializer {
    public static void initLibraries(Application app) {
        // Logging and debug mode are switched on before ARouter.init so they are already in effect
        // when init runs.
        ARouter.openLog();
        ARouter.openDebug();
        ARouter.init(app);
    }

    public static void initHubble(Context context) {
        AppInfo appInfo = new AppInfo();
        appInfo.channel = ChannelUtils.getChannel2();
        appInfo.userRole = "student";
        appInfo.version = AppUtils.getVersionName(context);
        appInfo.devicePlatform = DevicePlatform.AndroidPhone;
        appInfo.type = "yy-souti-app";
        appInfo.environment = 0;
        // The user id is read once here; a later login or logout does not change what was handed
        // to Hubble in this AppInfo.
        appInfo.userId = String.valueOf(UserManager.getInstance().getUid());
        HubbleStatisticsSDK.setLogLevel(LogLevel.debug);
        HubbleStatisticsSDK.init(context, appInfo, ReportMode.wifiRealTime);
        HubbleStatisticsSDK.setDeviceId(DeviceUtils.getDeviceIdByHubble2());
        HubbleStatisticsSDK.setCollectUserData(true);
    }

    public static void initUmeng() {
        UMConfigure.init(ContextUtils.getAppContext(), "YOUR_UMENG_APPKEY", ChannelUtils.getChannel2(), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static void preInitUmeng() {
        UMConfigure.setLogEnabled(true);
        UMConfigure.preInit(ContextUtils.getAppContext(), "YOUR_UMENG_APPKEY", ChannelUtils.getChannel2());
    }

    public static void initX5() {
        // initX5 only passes these two flags to QbSdk.initTbsSettings and makes no other QbSdk
        // call.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

    }
}
