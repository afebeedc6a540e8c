/*
 * Gzip-compresses strings into Base64 text and reads a file's first line.
 */
package com.valravia.hubble.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPOutputStream;

public class StringCodec {

    /**
     * Null or empty input and any failure give null; getBytes uses the default charset, which is
     * UTF-8 on Android.
     */
    public static String compressToBase64(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            ByteArrayOutputStream ostr = new ByteArrayOutputStream();
            GZIPOutputStream gzout = new GZIPOutputStream(ostr);
            gzout.write(content.getBytes());
            // Closing the gzip stream writes its trailer, so it must come before toByteArray.
            gzout.close();
            byte[] byteArray = ostr.toByteArray();
            ostr.flush();
            ostr.close();
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return null;
    }

    /**
     * Returns "" when the file is missing, unreadable or its first line is empty; otherwise
     * returns the trimmed first line, which is empty if it held only whitespace. Read errors are
     * swallowed without being reported.
     */
    public static String readFirstLine(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        BufferedReader streamReader = null;
        try {
            streamReader  = new BufferedReader(new InputStreamReader(new FileInputStream(path)), 8*1024);
            String inputStr;
            if(((inputStr = streamReader.readLine()) != null) && inputStr.length() > 0) {
                String v = inputStr.trim();
                return v;
            }
        } catch (Throwable e) {
        } finally {
            IoUtil.closeQuietly(streamReader);
        }
        return "";
    }

}
