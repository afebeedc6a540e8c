/*
 * Stand-in for OPPO/Heytap Push's result callback (com.heytap.msp.push.callback.ICallBackResultService). Only the
 * members the app implements.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String token);

    void onUnRegister(int code);

    void onSetPushTime(int code, String result);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);
}
