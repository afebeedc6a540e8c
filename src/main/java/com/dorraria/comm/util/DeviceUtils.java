/*
 * Returns two device identifiers, one from DeviceIdProvider using the application context and one
 * from HubbleStatisticsSDK, logging each before returning it unchanged.
 */
package com.dorraria.comm.util;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;

import device.identity.android.core.DeviceIdProvider;

/**
 * 设备信息工具包装类
 */
public class DeviceUtils {

    private static final String TAG = "l";


    /**
     * 获得设备Id
     */
    public static String getDeviceId2() {
        // A null context from ContextUtils is passed to DeviceIdProvider as it is.
        String deviceId = DeviceIdProvider.getDeviceId(ContextUtils.getAppContext());
        Logger.debug(TAG, "getDeviceId() called deviceId: " + deviceId);
        return deviceId;
    }

    /**
     * 获取哈勃设备Id
     */
    public static String getDeviceIdByHubble2() {
        String deviceId = HubbleStatisticsSDK.getDeviceId();
        Logger.debug(TAG, "getDeviceIdByHubble() called deviceId: " + deviceId);
        return deviceId;
    }


}
