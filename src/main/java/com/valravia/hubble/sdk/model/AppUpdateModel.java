/*
 * Gson mapping for an update-check response: the flag, version and forced-update values come from
 * snake_case JSON keys, and notice and url come from keys of the same name.
 */
package com.valravia.hubble.sdk.model;

import com.google.gson.annotations.SerializedName;

public class AppUpdateModel {
    @SerializedName("has_update")
    public boolean hasUpdate;
    @SerializedName("new_version")
    public String newVersion;
    @SerializedName("force")
    public boolean isForce;
    public String notice;
    public String url;
}
