package com.valravia.hubble.sdk.model;

/**
 * When stored events go out. The name goes to the upload service.
 */
public enum ReportMode {
    /**
     * Sent as soon as they are stored while on Wi-Fi; on other networks they wait for Wi-Fi, a
     * flush or the timed upload.
     */
    wifiRealTime
}
