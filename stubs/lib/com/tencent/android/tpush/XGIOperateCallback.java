/*
 * Stand-in for Tencent Push (TPNS)'s operation callback (com.tencent.android.tpush.XGIOperateCallback). Only the
 * members the app implements.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
