/*
 * Raw resource id of the fallback thumbnail for web shares.
 */
package com.dorraria.share;

public final class ShareIconIds {
    public static final int defaultIcon = 0x7f0d0005;
}
