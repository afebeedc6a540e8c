package com.valravia.hubble.utils;

/**
 * Threshold of the device-id library's Logger: messages at or above it are printed; off prints
 * nothing.
 */
public enum LogLevel {
    /**
     * Order matters. Logger compares ordinals, so new levels must go in by severity.
     */
    debug,
    info,
    error,
    off
}
