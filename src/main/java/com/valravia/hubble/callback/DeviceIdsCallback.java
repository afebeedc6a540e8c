package com.valravia.hubble.callback;

/**
 * Answer to DeviceIdClient.fetchDeviceIds: the device id, the OAID ("" when there is none) and
 * whether the device supports OAID.
 */
public interface DeviceIdsCallback {
    /**
     * Test oaid for emptiness, not null; supportOaid alone doesn't promise a value.
     */
    void onResult(String did, String oaid, boolean supportOaid);
}
