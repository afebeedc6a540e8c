package com.valravia.xg.push.listener;

/**
 * Called when a message receipt is acknowledged; platform is passed as a numeric id.
 */
public interface MessageAckCallback {

    /**
     * 消息回执回调
     *
     * @param platform 平台
     * @param id       消息序列ID
     */
    void onAck(long platform, String id);

}
