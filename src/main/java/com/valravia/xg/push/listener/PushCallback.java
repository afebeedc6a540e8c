package com.valravia.xg.push.listener;

import android.content.Context;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.model.BJPushMessage;

/**
 * Receives registration tokens and pass-through messages from whichever vendor platform is active.
 */
public interface PushCallback {

    /**
     * 注册回调
     *
     * @param token token
     */
    void onRegister(Context context, BJPlatformType platform, String token);

    /**
     * 透传消息回调
     *
     * @param context
     * @param pushMessage
     */
    void onMessage(Context context, BJPushMessage pushMessage);

}
