package com.dorraria.comm.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picked photos: their path, and compressing them for upload.
 */
public class ImageUtil {

    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;

    /**
     * The file path of an image returned in an intent, or null.
     */
    public static String getImagePath(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // Only file: URIs give a path; content: URIs give null.
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    /**
     * Scales the photo down, turns it upright by its EXIF rotation and writes a JPEG beside the
     * app's files, off the main thread; the callback runs on the main thread, with the original file
     * when compressing fails.
     */
    public static void compress(File file, CompressCallback callback) {
        // onStart runs on the calling thread, before the background work begins.
        callback.onStart();
        ThreadUtils.execute2(() -> {
            // Stays the original file whenever loading, rotating, writing or encoding fails.
            File result = file;
            FileOutputStream out = null;
            try {
                Bitmap bitmap = ImageUtils.loadScaledBitmap(file.getAbsolutePath(), MAX_SIDE, MAX_SIDE);
                if (bitmap != null) {
                    bitmap = ImageUtils.rotateBitmap(bitmap, ImageUtils.getExifRotation(file.getAbsolutePath()));
                    File target = new File(FileUtil.getDir(ContextUtils.getAppContext(), "/compress"),
                            "c_" + System.currentTimeMillis() + "_" + file.getName());
                    out = new FileOutputStream(target);
                    // compress returns false when encoding fails. The target is then left behind
                    // and the original file is reported. Quality is 80 of 100.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                        result = target;
                    }
                }
            } catch (Exception e) {
                Logger.error("compress() " + file + " e: " + e);
            } finally {
                // The stream is closed before the callback is posted.
                FileUtil.closeQuietly(out);
            }
            // result is reassigned above, so the lambda needs this final copy.
            File compressed = result;
            // onSuccess is always called, including after a failure.
            ThreadUtils.getMainHandler().post(() -> callback.onSuccess(compressed));
        });
    }

    public interface CompressCallback {
        void onStart();

        void onSuccess(File file);
    }
}
