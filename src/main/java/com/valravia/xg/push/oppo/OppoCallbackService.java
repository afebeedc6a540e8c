/*
 * Receives OPPO push SDK results once registerOppo passes an instance to
 * HeytapPushManager.register. Only onRegister does more than log: a zero code reports the token to
 * PushCore as the OPPO platform, and any other code falls back to registerXinge using the stored
 * context's application context. The status callbacks treat code and status both being zero as
 * normal and log anything else as an error.
 */
package com.valravia.xg.push.oppo;

import android.content.Context;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.PushCore;
import com.valravia.xg.push.util.PushLogger;
import com.valravia.xg.push.util.PushUtils;
import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Description: OPPO 设置回调类
 */
public class OppoCallbackService implements ICallBackResultService {
    private static final String TAG = "a";
    /**
     * Needed only for the fallback registration; if it is null, a failed OPPO registration ends
     * without any fallback.
     */
    private Context context;

    public OppoCallbackService(Context context) {
        this.context = context;
    }

    @Override
    public void onGetPushStatus(final int code, int status) {
        // Both values must be zero to count as normal; for example, code 0 with status 1 is logged
        // as an error.
        if (code == 0 && status == 0) {
            PushLogger.info(TAG, "OPPO推送SDK Push状态正常, code = " + code + ", status = " + status);
        } else {
            PushLogger.error(TAG, "OPPO推送SDK Push状态错误, code = " + code + ", status = " + status);
        }
    }

    @Override
    public void onGetNotificationStatus(final int code, int status) {
        if (code == 0 && status == 0) {
            PushLogger.info(TAG, "OPPO推送SDK 通知状态正常, code = " + code + ", status = " + status);
        } else {
            PushLogger.error(TAG, "OPPO推送SDK 通知状态错误, code = " + code + ", status = " + status);
        }
    }

    @Override
    public void onRegister(int code, String token) {

        // On failure the token argument is logged as the message, because the SDK passes its error
        // text in that slot.
        if (code == 0) {
            PushLogger.debug(TAG, "使用OPPO推送SDK获取Token成功，Token:" + token);
            PushCore.getInstance().setPlatform(BJPlatformType.OPPO, token);
        } else {
            PushLogger.error(TAG, "使用OPPO推送SDK获取Token失败, code = " + code + ", msg = " + token);
            // Without a context there is nothing to register the fallback with, so the method
            // returns after the error log.
            if (this.context == null) {
                return;
            }
            PushLogger.error(TAG, "使用腾讯移动推送SDK获取Token" + token);
            PushUtils.registerXinge(this.context.getApplicationContext());
        }
    }

    @Override
    public void onUnRegister(int code) {
        if (code == 0) {
            PushLogger.info(TAG, "OPPO推送SDK注销成功");
        } else {
            PushLogger.error("OPPO推送SDK注销失败, code = " + code);
        }
    }

    @Override
    public void onSetPushTime(int code, String rsp) {
        PushLogger.info(TAG, "OPPO推送SDK SetPushTime, code = " + code + ", result:" + rsp);
    }
}
