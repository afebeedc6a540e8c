/*
 * Encrypts text with AES/ECB/PKCS7Padding under a key derived from a string and returns the
 * ciphertext as Base64.
 */
package com.valravia.hubble.sdk.utils;

import android.util.Base64;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /***
     *  * AES 加密
     *  * @param key 加密密钥
     *  * @param data 加密内容
     *  * @return 加密后字符串
     *  
     */
    public static String encrypt(String key, String data) {
        // Checked failures are reported to CrashReport and printed, and the method then returns an
        // empty string; a null key or data still throws NullPointerException.
        try {
            SecretKeySpec secretKeySpec = buildKey(key);
            byte[] finalText = data.getBytes("UTF8");
            byte[] decryptedByteArray;
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            decryptedByteArray = cipher.doFinal(finalText);
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline.
            return Base64.encodeToString(decryptedByteArray, Base64.DEFAULT);
        } catch (InvalidKeyException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        } catch (BadPaddingException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the key's UTF-8 bytes as a 16-byte AES key: a 5-byte key fills bytes 0 to 4 and leaves
     * the rest zero, while a 20-byte key loses its last 4 bytes. Multi-byte characters count by
     * bytes, not characters.
     */
    private static SecretKeySpec buildKey(String key) throws UnsupportedEncodingException {
        byte[] aesKey = new byte[16];
        Arrays.fill(aesKey, (byte) 0);
        byte[] ivParams = key.getBytes("UTF-8");
        System.arraycopy(ivParams, 0, aesKey, 0, ivParams.length < aesKey.length ? ivParams.length : aesKey.length);
        return new SecretKeySpec(aesKey, "AES");
    }
}
