/*
 * Sixteen drawable ids. Fourteen numbered fields each point at the drawable with the same number,
 * plus a default placeholder and a switch selector.
 */
package com.dorraria.comm;

/**
 * 占位图与开关图片
 */
public final class ToolbarDrawableIds {
    /**
     * The numbers run from 0 to 13 with no gap and no field for 14 or beyond, so any pick by index
     * has to stay in that range.
     */
    public static final int placeholder0 = R.drawable.placeholder0;
    public static final int placeholder1 = R.drawable.placeholder1;
    public static final int placeholder2 = R.drawable.placeholder2;
    public static final int placeholder3 = R.drawable.placeholder3;
    public static final int placeholder4 = R.drawable.placeholder4;
    public static final int placeholder5 = R.drawable.placeholder5;
    public static final int placeholder6 = R.drawable.placeholder6;
    public static final int placeholder7 = R.drawable.placeholder7;
    public static final int placeholder8 = R.drawable.placeholder8;
    public static final int placeholder9 = R.drawable.placeholder9;
    public static final int placeholder10 = R.drawable.placeholder10;
    public static final int placeholder11 = R.drawable.placeholder11;
    public static final int placeholder12 = R.drawable.placeholder12;
    public static final int placeholder13 = R.drawable.placeholder13;
    /**
     * defaultPlaceholder is default_placeholder and sits outside the numbered set.
     */
    public static final int defaultPlaceholder = R.drawable.default_placeholder;
    public static final int switchSelector = R.drawable.switch_selector;
}
