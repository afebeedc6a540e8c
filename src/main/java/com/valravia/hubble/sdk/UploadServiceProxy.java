/*
 * Forwards SDK calls to the upload service binder held in one final field. Each public method
 * returns early when that binder is null. Otherwise it passes its arguments unchanged to the
 * binder method of the same name, and hands any RemoteException to failed(), which logs it. The
 * proxy keeps no state beyond the binder and imposes no order of calls; gating such as nothing
 * going out before startUpload is done on the service side.
 */
package com.valravia.hubble.sdk;

import android.os.RemoteException;

import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The SDK's handle on the bound upload service. Its callers have no error handling, so a call
 * never throws: a dead service (RemoteException) is logged, and with no service (a null binder)
 * the call is logged and dropped.
 */
public class UploadServiceProxy {
    private static final String TAG = "UploadServiceProxy";
    /**
     * Set once in the constructor and never replaced, so a proxy built with a null binder stays a
     * no-op for its whole life.
     */
    private final IUploadService service;

    public UploadServiceProxy(IUploadService service) {
        this.service = service;
        if (service == null) {
            // The null binder is reported once here, so most methods later return silently; only
            // uploadMessage and uploadEvent log again for each item they drop.
            LogUtils.errorWithTag(TAG, "upload service binder is null; uploads are dropped");
        }
    }

    /**
     * reportMode and logLevel are enum names that the service parses; an unknown report mode
     * becomes wifiRealTime there, and a batchSize or retryCount of 0 or less becomes 5.
     */
    public void initParams(boolean filterEnabled, List<String> allowedTypes, String reportMode, int batchSize,
                           int retryCount, String logLevel, boolean collectUserData, SystemInfo systemInfo,
                           AppInfo appInfo) {
        if (service == null) {
            return;
        }
        try {
            service.initParams(filterEnabled, allowedTypes, reportMode, batchSize, retryCount, logLevel,
                    collectUserData, systemInfo, appInfo);
        } catch (RemoteException e) {
            failed("initParams", e);
        }
    }

    /**
     * The service ignores values of 0 or less, and restarts a running timer with the new interval.
     */
    public void setUploadInterval(int intervalMillis) {
        if (service == null) {
            return;
        }
        try {
            service.setUploadInterval(intervalMillis);
        } catch (RemoteException e) {
            failed("setUploadInterval", e);
        }
    }

    /**
     * On the service side a second call has no effect while the timer is already running.
     */
    public void startTimedUpload() {
        if (service == null) {
            return;
        }
        try {
            service.startTimedUpload();
        } catch (RemoteException e) {
            failed("startTimedUpload", e);
        }
    }

    /**
     * The service stores events before this call but sends none of them until it arrives.
     */
    public void startUpload() {
        if (service == null) {
            return;
        }
        try {
            service.startUpload();
        } catch (RemoteException e) {
            failed("startUpload", e);
        }
    }

    /**
     * The Message is parcelled across the binder; the service clears its id before inserting it,
     * so any id set here is discarded.
     */
    public void uploadMessage(Message message) {
        if (service == null) {
            LogUtils.errorWithTag(TAG, "no upload service, message dropped");
            return;
        }
        try {
            service.uploadMessage(message);
        } catch (RemoteException e) {
            failed("uploadMessage", e);
        }
    }

    /**
     * An "event_type" entry in the map becomes the message's event type on the service side, and
     * is a click when absent.
     */
    public void uploadEvent(HashMap<String, String> event) {
        if (service == null) {
            LogUtils.errorWithTag(TAG, "no upload service, event dropped");
            return;
        }
        try {
            service.uploadEvent(event);
        } catch (RemoteException e) {
            failed("uploadEvent", e);
        }
    }

    /**
     * On the service side this sends on any connected, allowed network, not only on Wi-Fi.
     */
    public void flush() {
        if (service == null) {
            return;
        }
        try {
            service.flush();
        } catch (RemoteException e) {
            failed("flush", e);
        }
    }

    public void setLogLevel(String logLevel) {
        if (service == null) {
            return;
        }
        try {
            service.setLogLevel(logLevel);
        } catch (RemoteException e) {
            failed("setLogLevel", e);
        }
    }

    /**
     * Passing false makes the service null imei, aid, did and oaid in its SystemInfo copies.
     */
    public void setCollectUserData(boolean enable) {
        if (service == null) {
            return;
        }
        try {
            service.setCollectUserData(enable);
        } catch (RemoteException e) {
            failed("setCollectUserData", e);
        }
    }

    public void updateSystemInfo(SystemInfo systemInfo) {
        if (service == null) {
            return;
        }
        try {
            service.updateSystemInfo(systemInfo);
        } catch (RemoteException e) {
            failed("updateSystemInfo", e);
        }
    }

    public void updateAppInfo(AppInfo appInfo) {
        if (service == null) {
            return;
        }
        try {
            service.updateAppInfo(appInfo);
        } catch (RemoteException e) {
            failed("updateAppInfo", e);
        }
    }

    /**
     * The exception's toString is appended, so the line reads, for example, "flush failed:
     * android.os.DeadObjectException".
     */
    private static void failed(String method, RemoteException e) {
        LogUtils.errorWithTag(TAG, method + " failed: " + e);
    }
}
