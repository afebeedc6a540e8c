/*
 * Reads the build's distribution channel through WalleChannelReader using the application context,
 * falls back to "develop" if the reader throws, and logs whichever value is returned.
 */
package com.dorraria.comm.util;

import com.meituan.android.walle.WalleChannelReader;

/**
 * 渠道获取
 */
public class ChannelUtils {

    private static final String TAG = "f";

    public static String getChannel2() {
        String channel = "develop";
        try {
            channel = WalleChannelReader.getChannel(ContextUtils.getAppContext(), channel);
        } catch (Exception e) {
            Logger.error(TAG, "getChannel() e: " + e);
        }
        Logger.debug(TAG, "getChannel() called channel: " + channel);
        return channel;
    }

}
