package com.valravia.hubble.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request signature of NetClient.signParams: MD5 over the UTF-8 bytes of the signed string,
 * as lower-case hex (signParams upper-cases it).
 */
public class CryptoUtils {

    public static byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String digest(byte[] data) throws NoSuchAlgorithmException {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder hex = new StringBuilder(md5.length * 2);
        for (byte b : md5) {
            // Each byte becomes two lower-case hex digits, high nibble first. The mask drops sign
            // extension, so byte 0xAB gives "ab" and 0x0F gives "0f".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
