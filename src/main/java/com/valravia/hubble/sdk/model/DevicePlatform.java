package com.valravia.hubble.sdk.model;

/**
 * Device kind, sent as device_platform. HubbleInfoStore stores getValue() and reads it back with
 * valueOf, so each value is its constant's name.
 */
public enum DevicePlatform {
    AndroidPhone("AndroidPhone");

    private final String value;

    /**
     * A new constant must pass its own name here, or valueOf on the stored value fails.
     */
    DevicePlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
