/*
 * Four dimension ids are fixed literals. The other four alias R.dimen fields, so they follow the
 * generated R class.
 */
package com.dorraria.comm;

/**
 * 资源 id 常量
 */
public final class DimenIds {

    public static final int dimenSmall   = 0x7f0700a9;
    public static final int dimenMedium   = 0x7f0700cb;
    public static final int dimenLarge   = 0x7f0700d5;
    public static final int dimenXLarge   = 0x7f0701a6;
    public static final int dimen_small = R.dimen.dimen_small;
    public static final int loadingSize = R.dimen.loadingSize;
    public static final int singleButtonMargin = R.dimen.singleButtonMargin;
    public static final int singleButtonBottomMargin = R.dimen.singleButtonBottomMargin;
}
