package com.valravia.hubble.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.utils.HubbleConstants.HubbleDeployType;

public class ApiUrls {
    private static String pbHost; //收日志的域名
    private static String clickHost; //视频信息服务域名
    private static String haboHost; //设备信息与时间服务域名

    public static String getDeviceInfoSendFreqUrl(){
        return haboHost + "/jindowin/deviceInfoSendFreq";
    }

    public static String getInstallListSendFreqUrl(){
        return haboHost + "/jindowin/installListSendFreq";
    }

    public static String getDeviceInfoCollectUrl(){
        return haboHost + "/jindowin/deviceInfoCollect";
    }

    public static String getSysTimeUrl(){
        return haboHost + "/jindowin/sysTime";
    }

    public static String getVideoInfoUrl(){
        // The trailing "?" lets getVideoInfo append query pairs directly.
        return clickHost + "/video/info?";
    }

    public static String getBatchEventUrl(){
        return pbHost + "/batch_event.gif";
    }

    /**
     * Must run before any URL getter; until it does, every host is null and URLs begin with
     * "null". The app's server setting (prefs "setting"/"domdeve", set in DomainFragment), when
     * there is one, points every host at that server.
     */
    public static void initHosts(Context context){
        if (HubbleStatisticsSDK.deployType == HubbleDeployType.Release){
            pbHost = "https://pb0.tracker.example";
            clickHost = "http://click.tracker.example";
            haboHost = "https://time.metrics.example";
        }else {
            pbHost = "https://test-pb0.tracker.example";
            clickHost = "http://test-click.tracker.example";
            haboHost = "http://203.0.113.23:10000";
        }
        String host = context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("domdeve", null);
        if (!TextUtils.isEmpty(host)) {
            host = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
            pbHost = host;
            clickHost = host;
            haboHost = host;
        }
    }
}
