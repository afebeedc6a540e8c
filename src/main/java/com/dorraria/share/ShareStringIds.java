/*
 * Raw resource id of the toast shown when a share cannot start.
 */
package com.dorraria.share;

public final class ShareStringIds {
    public static final int shareFailedMessage = 0x7f100058;
}
