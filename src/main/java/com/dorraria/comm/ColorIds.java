/*
 * Fixed color ids. colorPrimary is the primary color of the list refresh header.
 */
package com.dorraria.comm;

/**
 * 颜色资源 id 常量
 */
public final class ColorIds {

    public static final int colorPrimary        = 0x7f06002e;
    public static final int colorAccent        = 0x7f06006a;

}
