package com.valravia.hubble.callback;

/**
 * Answer to an OAID request: whether the device supports OAID, and the OAID ("" when there is none).
 */
public interface OaidCallback {
    /**
     * The argument order differs from DeviceIdsCallback: supportOaid comes first here.
     */
    void onResult(boolean supportOaid, String oaid);
}
