/*
 * Receives the result of a Tencent push token request and hands it to PushCore under the TPNS
 * platform type. A non-empty token is stored on success, while a failure or an empty token stores
 * an empty string.
 */
package com.valravia.xg.push.xinge;

import android.text.TextUtils;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.PushCore;
import com.valravia.xg.push.util.PushLogger;
import com.tencent.android.tpush.XGIOperateCallback;

public class TpnsTokenCallback implements XGIOperateCallback {
    private static final String TAG = "a";

    @Override
    public void onFail(Object o, int i, String s) {
        PushLogger.error(TAG, "使用腾讯移动推送获取Token失败， data: " + (o == null ? "" : o.toString()) + ", errCode: " + i + ", msg:" + s);
        // An empty token records that TPNS registration failed for this platform type.
        PushCore.getInstance().setPlatform(BJPlatformType.TPNS, "");
    }

    @Override
    public void onSuccess(Object o, int flag) {
        // A null result returns without calling setPlatform at all, unlike both failure paths.
        if (o == null) {
            return;
        }
        String token = o.toString();
        if (!TextUtils.isEmpty(token)) {
            PushLogger.debug(TAG, "使用腾讯移动推送获取Token成功，Token:" + token);
            PushCore.getInstance().setPlatform(BJPlatformType.TPNS, token);
            return;
        }
        PushLogger.error(TAG, "使用腾讯移动推送获取Token失败， token is empty: ");
        PushCore.getInstance().setPlatform(BJPlatformType.TPNS, "");
    }
}
