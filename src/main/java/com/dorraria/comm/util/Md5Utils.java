/*
 * Computes MD5 digests of streams or files and renders them as lowercase hex. getFileMd5 feeds a
 * FileInputStream through computeMd5 and then toHexString, and returns null if opening or reading
 * fails.
 */
package com.dorraria.comm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5工具
 */

public class Md5Utils {

    public static byte[] computeMd5(InputStream src) throws Exception {
        final byte[] buffer = new byte[1024 * 4];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        int len;
        do {
            // A read of zero bytes is skipped; the loop ends only when read returns -1.
            len = src.read(buffer);
            if (len > 0) {
                md5.update(buffer, 0, len);
            }
        } while (len != -1);
        src.close();
        return md5.digest();
    }

    public static String toHexString(byte[] all) {
        int len = all.length;
        final StringBuilder stringBuilder = new StringBuilder(len * 2);
        final char[] digits = getHexDigits();
        for (int idx = 0; idx < len; idx++) {
            // High nibble first, then low; the & 0xf drops sign extension, so byte -1 becomes "ff"
            // rather than an out-of-range index.
            stringBuilder.append(digits[(all[idx] >> 4) & 0xf]);
            stringBuilder.append(digits[(all[idx]) & 0xf]);
        }
        return stringBuilder.toString();
    }


    /**
     * A new array is returned on each call, so no caller can change the digits another caller
     * uses.
     */
    public static char[] getHexDigits() {
        return new char[]{'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    }

    public static String getFileMd5(File file) {
        byte[] srcByte;
        try {
            srcByte = Md5Utils.computeMd5(new FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
        return Md5Utils.toHexString(srcByte);
    }
}
