/*
 * Persists app and device descriptors, the data-collection consent flag and two last-send
 * timestamps in a dedicated preferences file through BasePreferences. Each save method writes one
 * key per field, and the matching getter builds a fresh object from the same keys. Keys never
 * written fall back to empty strings, zero or false, so a key renamed on one side silently loses
 * that field.
 */
package com.valravia.hubble.sdk.utils;

import android.content.Context;

import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.DevicePlatform;
import com.valravia.hubble.sdk.model.SystemInfo;

import lib.base.util.storage.prefs.BasePreferences;

public class HubbleInfoStore extends BasePreferences {

    public HubbleInfoStore(Context context) {
        // The file name is fixed; a different name starts from an empty store where every getter
        // returns its default.
        super(context, "HubbleInfo_2.0.2");
    }

    /**
     * Returns a new object on each call; changes to it persist only through saveAppInfo.
     */
    public AppInfo getAppInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.environment = getInt("app_environment", 0);
        appInfo.userId = getString("app_userId", "");
        appInfo.userRole = getString("app_userRole", "");
        appInfo.cityId = getString("app_cityId", "");
        appInfo.channel = getString("app_channel", "");
        appInfo.version = getString("app_version", "");
        // valueOf matches enum constant names, so the text saved from getValue, and the default,
        // must equal a constant name or IllegalArgumentException is thrown.
        appInfo.devicePlatform = DevicePlatform.valueOf(getString("app_devicePlatform", DevicePlatform.AndroidPhone.getValue()));
        appInfo.type = getString("app_type", "");
        appInfo.longitude = getString("app_longitude", "");
        appInfo.latitude = getString("app_latitude", "");
        appInfo.deviceId = getString("app_deviceId", "");
        return appInfo;
    }
    /**
     * 获取App信息是否允许收集，默认允许
     * @return boolean
     */
    public boolean isDataCollectionAllowed() {
        return getBoolean("first_time_allow_data_collection", true);
    }

    /**
     * Zero means no send has been recorded; the value is whatever was passed to
     * saveLastDeviceInfoSendTs.
     */
    public long getLastDeviceInfoSendTs() {
        return getLong("last_device_info_send_ts", 0L);
    }

    /**
     * Zero until saveLastInstalledListSendTs stores a value.
     */
    public long getLastInstalledListSendTs() {
        return getLong("last_installed_list_send_ts", 0L);
    }

    /**
     * Mirrors saveSystemInfo key for key; density comes back as a float and root defaults to
     * false.
     */
    public SystemInfo getSystemInfo() {
        SystemInfo systemInfo = new SystemInfo();
        systemInfo.version = getString("system_version", "");
        systemInfo.deviceId = getString("system_deviceId", "");
        systemInfo.deviceModel = getString("system_deviceModel", "");
        systemInfo.deviceWidth = getString("system_deviceWidth", "");
        systemInfo.deviceHeight = getString("system_deviceHeight", "");
        systemInfo.Operator = getString("system_Operator", "");
        systemInfo.resolution = getString("system_resolution", "");
        systemInfo.density = getFloat("system_density", 0.0F);
        systemInfo.root = getBoolean("system_root", false);
        systemInfo.cpu_abi = getString("system_cpu_abi", "");
        systemInfo.cpu_abi2 = getString("system_cpu_abi2", "");
        systemInfo.language = getString("system_language", "");
        systemInfo.app_size = getString("system_app_size", "");
        systemInfo.did = getString("system_did", "");
        systemInfo.aid = getString("system_aid", "");
        systemInfo.oaid = getString("system_oaid", "");
        return systemInfo;
    }

    /**
     * A null argument writes nothing; devicePlatform must be non-null because getValue is called
     * on it.
     */
    public void saveAppInfo(AppInfo appInfo) {
        if (appInfo != null) {
            putInt("app_environment", appInfo.environment);
            putString("app_userId", appInfo.userId);
            putString("app_userRole", appInfo.userRole);
            putString("app_cityId", appInfo.cityId);
            putString("app_channel", appInfo.channel);
            putString("app_version", appInfo.version);
            putString("app_devicePlatform", appInfo.devicePlatform.getValue());
            putString("app_type", appInfo.type);
            putString("app_longitude", appInfo.longitude);
            putString("app_latitude", appInfo.latitude);
            putString("app_deviceId", appInfo.deviceId);
        }
    }

    /**
     * Writes the same key isDataCollectionAllowed reads, replacing the allow-by-default answer.
     */
    public void saveDataCollectionAllowed(boolean isAllowed) {
        putBoolean("first_time_allow_data_collection", isAllowed);
    }

    public void saveLastDeviceInfoSendTs(long ts) {
        putLong("last_device_info_send_ts", ts);
    }

    public void saveLastInstalledListSendTs(long ts) {
        putLong("last_installed_list_send_ts", ts);
    }

    /**
     * A null argument writes nothing; density is cast to float because the store keeps it as a
     * float.
     */
    public void saveSystemInfo(SystemInfo systemInfo) {
        if (systemInfo != null) {
            putString("system_version", systemInfo.version);
            putString("system_deviceId", systemInfo.deviceId);
            putString("system_deviceModel", systemInfo.deviceModel);
            putString("system_deviceWidth", systemInfo.deviceWidth);
            putString("system_deviceHeight", systemInfo.deviceHeight);
            putString("system_Operator", systemInfo.Operator);
            putString("system_resolution", systemInfo.resolution);
            putFloat("system_density", (float) systemInfo.density);
            putBoolean("system_root", systemInfo.root);
            putString("system_cpu_abi", systemInfo.cpu_abi);
            putString("system_cpu_abi2", systemInfo.cpu_abi2);
            putString("system_language", systemInfo.language);
            putString("system_app_size", systemInfo.app_size);
            putString("system_did", systemInfo.did);
            putString("system_aid", systemInfo.aid);
            putString("system_oaid", systemInfo.oaid);
        }
    }

}
