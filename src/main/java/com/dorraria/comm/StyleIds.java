/*
 * Four style ids are fixed literals. urlEmpty and networkError alias R.string entries, even though
 * this class is named for styles.
 */
package com.dorraria.comm;

/**
 * 资源 id 常量
 */
public final class StyleIds {

    public static final int styleDialog   = 0x7f100055;
    public static final int styleDialogAnim   = 0x7f100056;
    public static final int styleFullScreen   = 0x7f100057;
    public static final int styleTransparent   = 0x7f100058;
    public static final int urlEmpty = R.string.url_empty;
    public static final int networkError = R.string.network_error;
}
