/*
 * Closes a resource while swallowing its exception, so cleanup code needs no try block.
 */
package com.valravia.hubble.sdk.utils;

import java.io.Closeable;

public class IoUtil {

    /**
     * Closes without throwing; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Any Exception from close is dropped; an Error still propagates.
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
