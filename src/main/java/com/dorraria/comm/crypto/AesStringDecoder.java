package com.dorraria.comm.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decodes the response fields that the server sends encoded: Base64 text of AES/ECB with PKCS#5
 * padding, the key zero-padded to 16 bytes, the same scheme as the statistics SDK's AesUtils
 * (which also passes an empty key).
 */
public class AesStringDecoder {

    private static final String KEY = "";

    /**
     * Throws on bad Base64, bad padding or a wrong key; the caller chooses the fallback.
     */
    public static String decode2(String data) throws Exception {
        byte[] key = new byte[16];
        byte[] given = KEY.getBytes(StandardCharsets.UTF_8);
        // Bytes past 16 are cut off and missing ones stay zero, so the key is always AES-128.
        System.arraycopy(given, 0, key, 0, Math.min(given.length, key.length));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // Base64.DEFAULT accepts line breaks inside data.
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
