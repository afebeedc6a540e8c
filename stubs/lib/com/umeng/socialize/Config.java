/*
 * Stand-in for Umeng share's options (com.umeng.socialize.Config): whether WeChat mini programs open their preview
 * version. Only the members the app calls.
 */
package com.umeng.socialize;

public class Config {

    private static volatile boolean miniPreView;

    public static void setMiniPreView() {
        miniPreView = true;
    }
}
