/*
 * Raw resource id of the layout ShareDialogFragment inflates.
 */
package com.dorraria.share;

public final class ShareLayoutIds {
    public static final int dialogLayout = 0x7f0c0130;
}
