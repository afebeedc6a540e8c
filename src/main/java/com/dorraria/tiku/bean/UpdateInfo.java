/*
 * Holds the result of an update check as fastjson reads it: the JSONField annotations map
 * snake_case keys such as app_url and forced_update onto the fields, while size and md5 are
 * matched by their own names. It is a plain bean of getter and setter pairs with no logic.
 */
package com.dorraria.tiku.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UpdateInfo {
    @JSONField(name = "app_url")
    private String appUrl;
    @JSONField(name = "forced_update")
    private boolean forcedUpdate;
    /**
     * The JSON key "new" is a Java keyword and cannot be a field name, so it lands here and is
     * exposed through isHasNew and setHasNew.
     */
    @JSONField(name = "new")
    private boolean isHasNew;
    @JSONField(name = "last_version")
    private String lastVersion;
    @JSONField(name = "min_version")
    private String minVersion;
    /**
     * No default is assigned, so this stays null when the key is absent from the JSON.
     */
    @JSONField(name = "update_info")
    private List<String> updateInfo;
    private int size;
    private String md5;


    public String getAppUrl() {
        return appUrl;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public String getMd5() {
        return md5;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public int getSize() {
        return size;
    }

    public List<String> getUpdateInfo() {
        return updateInfo;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public boolean isHasNew() {
        return isHasNew;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setForcedUpdate(boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setHasNew(boolean hasNew) {
        isHasNew = hasNew;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUpdateInfo(List<String> updateInfo) {
        this.updateInfo = updateInfo;
    }
}
