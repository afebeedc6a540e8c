/*
 * Stand-in for the MSA OAID SDK's entry point (com.bun.miitmdid.core.MdidSdkHelper), a device
 * service that asks the phone maker's system for the advertising id (OAID). This device has no
 * such service: the stand-in answers "not supported" and never calls the listener. Only the
 * members the app calls, written from its callers.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** Result code the caller reads as "unsupported device" (DeviceIDUtils.initOaidSdk). */
    public static final int UNSUPPORTED_DEVICE = 1008612;

    /**
     * This stub always returns this code and never calls the listener.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return UNSUPPORTED_DEVICE;
    }
}
