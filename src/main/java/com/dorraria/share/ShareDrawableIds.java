/*
 * Holds the raw resource id of the share sheet's background drawable.
 */
package com.dorraria.share;

public final class ShareDrawableIds {
    public static final int backgroundDrawable = 0x7f08007b;
}
