/*
 * Writes a Bitmap to a file as JPEG in two passes. The first write is at full quality, and its
 * file size is logged before the file is overwritten. The second write is at quality 80, scaled to
 * 60% when the image is large enough. getFileSize backs both size logs, and AsyncCompressTask
 * treats the 0 return as success.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorraria.comm.util.FileUtil;
import com.dorraria.comm.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩处理类
 */
public class ImageCompressor {
    private static final String TAG = "b";

    /**
     * 先以100质量写入文件，再按需缩放并以80质量覆盖写入
     *
     * @return 0 成功，-1 bitmap为空，-2 压缩写入失败
     */
    public static int compressToFile(Bitmap bitmap, File filePath) {

        if (bitmap == null) {
            return -1;
        }

        FileOutputStream fOut = null;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        try {
            fOut = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before the size is read and before the same path is reopened
            // for the second write.
            FileUtil.closeQuietly(fOut);
        }

        Logger.info(TAG, "original bitmapWidth:" + bitmapWidth + " ,bitmapHeight:" + bitmapHeight + " getByteCount " + getFileSize(filePath));
        int maxSide = Math.max(bitmapHeight, bitmapWidth);
        int minSide = Math.min(bitmapHeight, bitmapWidth);

        /**
         * 低于此尺寸的图片就不缩放
         * px
         */
        final int THREE_MB_MAX_WIDTH = 500;
        final int THREE_MB_MIN_WIDTH = 200;

        /**
         * 缩放系数
         */
        float scale = 0.6f;

        // Process and overwrite
        Bitmap result = bitmap;
        // Scaling applies only when the long side is at least 500 px and the short side at least
        // 200 px. So 1000x600 becomes 600x360, while 400x300 or 1000x150 keep their own size.
        if (maxSide >= THREE_MB_MAX_WIDTH && minSide >= THREE_MB_MIN_WIDTH) {
            int MAX_WIDTH = (int) (bitmapWidth * scale);
            int MAX_HEIGHT = (int) (bitmapHeight * scale);
            if (MAX_HEIGHT == 0 || MAX_WIDTH == 0) {
                result = bitmap;
            } else {
                result = Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, MAX_HEIGHT, true);
            }
        }

        try {
            int COMPRESS_QUALITY = 80;
            fOut = new FileOutputStream(filePath);
            result.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, fOut);
            // Only the scaled copy is recycled; the caller's bitmap stays usable.
            if (result != bitmap) {
                result.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // -2 comes only from this second write; an error opening the first stream is printed
            // and processing continues.
            return -2;
        } finally {
            FileUtil.closeQuietly(fOut);
            // Decoding with inJustDecodeBounds reads only the JPEG header, so the written
            // dimensions are logged without allocating pixels. This log also runs when -2 is
            // returned.
            BitmapFactory.Options rotatedOptions = new BitmapFactory.Options();
            rotatedOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath.getAbsolutePath(), rotatedOptions);
            Logger.info(TAG, "finally bitmapWidth: " + rotatedOptions.outWidth + ", bitmapHeight:" + rotatedOptions.outHeight + ", getByteCount() " + getFileSize(filePath));
        }

        return 0;
    }


    /**
     * 取得文件大小
     */
    private static long getFileSize(File f) {
        // The size is read via available() on a fresh stream; a missing path, a directory or an
        // IOException gives 0.
        long size = 0;
        if (f.exists() && f.isFile()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }
}
