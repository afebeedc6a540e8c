/*
 * Sends a failure from device-info collection to the crash reporter. It also sends a second report
 * that wraps the throwable together with a size summary of the collected map. The summary is built
 * inside a try that swallows any error, so a partial message is still sent.
 */
package com.valravia.hubble.sdk.mananger;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.Map;

public class DeviceInfoExceptionHandler {

    static class DeviceInfoOOMException extends RuntimeException {
        DeviceInfoOOMException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static void reportDeviceInfo(Map<String, Object> deviceInfo, Throwable throwable) {
        // An OutOfMemoryError is not posted on its own; it reaches the reporter only as the cause
        // of the wrapper sent at the end.
        if(!(throwable instanceof OutOfMemoryError)) {
            CrashReport.postCatchedException(throwable);
        }
        StringBuilder message = new StringBuilder();
        if(deviceInfo != null) {
            try {
                for (Map.Entry<String, Object> entry : deviceInfo.entrySet()) {
                    Object object = entry.getValue();
                    // The size is the element count for lists and maps, the character count for
                    // strings, and 0 for any other or null value. For example, "ssid" mapped to
                    // "abc" and "apps" mapped to a two-item list append ssid=3, and apps=2, in the
                    // map's iteration order.
                    int length = 0;
                    if (object instanceof List) {
                        length = ((List) object).size();
                    } else if (object instanceof Map) {
                        length = ((Map) object).size();
                    } else if (object instanceof String) {
                        length = ((String) object).length();
                    }
                    message.append(entry.getKey()).append("=").append(length).append(",");
                }
                Object wifiInfo = deviceInfo.get("wifiManager");
                if (wifiInfo instanceof Map) {
                    Object wifiScanResults = ((Map) wifiInfo).get("scanResults");
                    // If scanResults is missing, results.size() throws NullPointerException; if it
                    // is not a list, the cast throws ClassCastException. Both are caught, and only
                    // the wifi count is lost.
                    List<Map<String, Object>> results = (List<Map<String, Object>>) wifiScanResults;
                    message.append("wifi list = ").append(results.size());
                }
            }catch (Throwable ignore) {}
        }
        CrashReport.postCatchedException(new DeviceInfoOOMException(message.toString(), throwable));
    }
}
