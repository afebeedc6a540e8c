package com.valravia.hubble.sdk.model;

/**
 * Hubble's log threshold: a message is printed when its level is at or above the set one, so off
 * prints nothing. The name goes to the upload service.
 */
public enum LogLevel {
    /**
     * UploadService.applyLogLevel finds these with valueOf, so names are case-sensitive: "debug",
     * not "DEBUG".
     */
    debug(0),
    info(1),
    error(2),
    off(3);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
