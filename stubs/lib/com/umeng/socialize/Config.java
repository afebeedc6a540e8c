// Stand-in for Umeng share (com.umeng.umsdk:share-core and its platform parts): no Maven registry here serves it,
// and sharing goes to outside apps (WeChat, QQ) that a host does not have.
package com.umeng.socialize;

/** Share settings; the mini-program preview setting is only recorded. */
public final class Config {

    private static volatile boolean miniPreView;

    private Config() {
    }

    public static void setMiniPreView() {
        miniPreView = true;
    }
}
