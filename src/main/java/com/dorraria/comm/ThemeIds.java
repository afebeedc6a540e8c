/*
 * Fixed theme ids. themeDefault is also the default window animation for dialogs.
 */
package com.dorraria.comm;

/**
 * 样式资源 id 常量
 */
public final class ThemeIds {

    public static final int themeDefault   = 0x7f11010e;
    public static final int themeTransparent   = 0x7f11010f;

}
