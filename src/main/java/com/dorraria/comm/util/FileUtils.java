/*
 * Copies one file's bytes into another in 1 KB chunks and returns true on success, or false after
 * printing any IOException.
 */
package com.dorraria.comm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 基础文件工具包装类
 */
public class FileUtils {

    public static final boolean copyFile(File sfile, File tfile) {

        try {
            // FileOutputStream opens without append, so an existing target file is overwritten.
            FileInputStream fi = new FileInputStream(sfile);
            FileOutputStream fo = new FileOutputStream(tfile);
            int k;
            byte[] buf = new byte[1024];
            // read returns -1 at end of stream, and only k bytes are written so a final partial
            // chunk carries no stale buffer bytes.
            while ((k = fi.read(buf)) != -1) { // output
                fo.write(buf, 0, k);
            }
            fi.close();
            fo.close();
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }

    }

}
