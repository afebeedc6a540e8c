package com.valravia.hubble.callback;

/**
 * Answer to DeviceIdClient.fetchDid: the device id ("" when it could not be had).
 */
public interface DidCallback {
    /**
     * An empty did means none was obtained; don't keep it as the device id.
     */
    void onResult(String did);
}
