// Stand-in for Walle (com.meituan.android.walle:library): no Maven registry here serves it. Walle reads a channel
// written into the signing block of the installed APK; under Robolectric there is no APK, so no channel is ever
// found and the caller's default is returned, as the real reader does when the APK carries no channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** The channel written into the installed APK, or {@code defaultChannel} when there is none. */
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
