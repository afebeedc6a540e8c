/*
 * Gson-mapped holder for a push receipt, carrying the receipt code and the active vendor channel
 * under the JSON keys callback_code and vendor.
 */
package com.valravia.xg.push.model;

import com.google.gson.annotations.SerializedName;

public class ReportMessage {

    // 推送消息回执码
    @SerializedName("callback_code")
    private String callback_code;

    // 当前使用的推送通道
    @SerializedName("vendor")
    private int vendor;

    public String getCallbackCode() {
        return callback_code;
    }

    public int getVendor() {
        return vendor;
    }

    public void setCallbackCode(String callbackCode) {
        this.callback_code = callbackCode;
    }

    /**
     * The vendor stays 0 unless this setter is called or Gson fills it.
     */
    public void setVendor(int vendor) {
        this.vendor = vendor;
    }
}
