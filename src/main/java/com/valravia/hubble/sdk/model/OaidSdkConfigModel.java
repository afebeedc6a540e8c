package com.valravia.hubble.sdk.model;

/**
 * Answer of /jindowin/deviceInfoCollect: {"code":0,"data":{"allowFlag":1}}; allowFlag 1 turns the
 * OAID SDK on.
 */
public class OaidSdkConfigModel {
    public int code;
    public Data data;

    /**
     * Fields are named after the answer's JSON keys shown above.
     */
    public static class Data {
        public int allowFlag;
    }
}
