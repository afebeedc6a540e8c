/*
 * Finds and creates folders under the app's files folder, names temp and photo files in them,
 * reads assets as UTF-8 text, and closes streams while swallowing close errors. Every folder
 * helper goes through getDir, which creates the folder when it is missing.
 */
package com.dorraria.comm.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件与目录
 */
public class FileUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The app's own files folder on external storage, or internal storage when there is none.
     */
    public static File getFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getDir(Context context, String sub) {
        File dir = new File(getFileDir(context), sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDirectory(Context context, String sub) {
        return getDir(context, sub);
    }

    public static File getDownloadDir() {
        return getDir(ContextUtils.getAppContext(), Environment.DIRECTORY_DOWNLOADS);
    }

    public static File getTempFile(Context context, String name) {
        // The leading slash in "/temp" does not make an absolute path: File joins it onto the
        // parent, giving a temp folder inside the files folder.
        return new File(getDir(context, "/temp"), name);
    }

    /**
     * A new file for a camera photo.
     */
    public static File createImageFile(Context context) {
        // The name comes from the current time in milliseconds, so calls within one millisecond
        // get the same name.
        return new File(getDir(context, "/images"), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole asset is gathered in memory, 4096 bytes at a time, and then decoded as
            // UTF-8.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error("readAsset() " + name + " e: " + e);
            // A missing or unreadable asset yields an empty string, not null. The finally block
            // still runs, and closeQuietly skips the stream when open itself threw and left it
            // null.
            return "";
        } finally {
            closeQuietly(in);
        }
    }
}
