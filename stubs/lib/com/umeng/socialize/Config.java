// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core): no registry here serves it, and the QQ/WeChat
// clients it hands the share to are not on the device. Only the calls the app makes are here.
package com.umeng.socialize;

public final class Config {
    private static boolean miniPreView;

    private Config() {
    }

    public static void setMiniPreView() {
        miniPreView = true;
    }
}
