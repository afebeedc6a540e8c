/*
 * Loads, decodes, rotates, saves and displays bitmaps. loadScaledBitmap and loadBitmapFromUri take
 * a target size from getTargetSize and decode through decodeSampledBitmap, retrying once with
 * smaller bounds after OutOfMemoryError. getExifRotation and rotateBitmap let callers correct
 * orientation. saveBitmapToGallery decodes a base64 data string, writes a JPEG and registers it
 * with the media store, while fitImageHeight sizes an ImageView to a bitmap's aspect ratio.
 */
package com.dorraria.comm.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理相关
 */
public class ImageUtils {
    private static final String TAG = "d";

    /**
     * Rotates about the bitmap's centre with filtering enabled; a null input or an
     * OutOfMemoryError gives null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientationDegree) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bitmap.getWidth() / 2,
                (float) bitmap.getHeight() / 2);
        try {
            Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
            return b2;
        } catch (OutOfMemoryError ex) {
            return null;
        }
    }

    /**
     * 解析base64编码的图片，得到图片的bitmap图片
     */
    public static Bitmap decodeBase64ToBitmap(String base64Str) {
        Bitmap bitmap = null;
        try {
            // Expects a data URI of the form "data:image/png;base64,...": only the piece after the
            // first comma, up to any next comma, is decoded. Null input, a missing comma or bad
            // Base64 is caught and gives null, and undecodable image bytes also give null.
            String dataStr = base64Str.split(",")[1];
            byte[] data = Base64.decode(dataStr, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 加载并根据屏幕大小，按照一定比例压缩
     */
    public static Bitmap loadScaledBitmap(String path, int screenWidth,
                                          int screenHeight) {
        Bitmap decodedBitmap;
        // A file Uri lets a plain path use the same ContentResolver-based decode as
        // loadBitmapFromUri.
        Uri imageUri = Uri.fromFile(new File(path));
        // For example, a 1080x2340 screen gives a target of 2340, since getTargetSize returns the
        // larger of 2340 and 2048.
        int targeSize = getTargetSize(screenWidth, screenHeight);
        try {
            decodedBitmap = decodeSampledBitmap(imageUri, targeSize,
                    targeSize);

        } catch (OutOfMemoryError e) {
            // The retry caps each screen side at half the target: with a 1080x2340 screen and
            // target 2340 the cap is 1170, so the bounds become 1080x1170.
            int memorySafeTargetSize = targeSize / 2;
            if (screenWidth > memorySafeTargetSize) {
                screenWidth = memorySafeTargetSize;
            }
            if (screenHeight > memorySafeTargetSize) {
                screenHeight = memorySafeTargetSize;
            }
            try {
                decodedBitmap = decodeSampledBitmap(imageUri, screenWidth,
                        screenHeight);

            } catch (FileNotFoundException e1) {
                Logger.logThrowable(TAG, e1);
                return null;
            } catch (OutOfMemoryError ex) {
                Logger.logThrowable(TAG, ex);
                return null;
            }
        } catch (Exception e) {
            // Any other exception from the first attempt, including FileNotFoundException, returns
            // null without a retry.
            Logger.logThrowable(TAG, e);
            return null;
        }
        return decodedBitmap;
    }

    /**
     * Decodes in two passes over two separately opened streams. The first pass reads only the
     * image bounds; the second decodes pixels with a sample size chosen so that neither side
     * exceeds its requested bound. Both FileNotFoundException and OutOfMemoryError reach the
     * caller, which is what lets the loaders retry.
     */
    public static Bitmap decodeSampledBitmap(Uri imageUri, int reqWidth,
                                             int reqHeight) throws FileNotFoundException,
            OutOfMemoryError {
        Context context = ContextUtils.getAppContext();
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // If we have to resize this image, first get the natural bounds.
        options.inJustDecodeBounds = true;
        // RGB_565 stores two bytes per pixel and no alpha, so a decode uses half the memory of
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream stream1 = context.getContentResolver().openInputStream(
                imageUri);
        BitmapFactory.decodeStream(stream1, null, options);

        // Calculate ideal sample size.
        int widthRatio = (reqWidth == -1 ? 1 : (int) Math.ceil(options.outWidth
                / (float) reqWidth));
        // A -1 bound means no limit on that side, giving a ratio of 1. For a 4000x3000 image with
        // 2340x2340 bounds, the ratios are ceil(1.71)=2 and ceil(1.28)=2.
        int heightRatio = (reqHeight == -1 ? 1 : (int) Math
                .ceil(options.outHeight / (float) reqHeight));
        // The larger ratio wins so that both sides fit. Images smaller than the bounds get a ratio
        // of 1 and are not enlarged, and a ratio below 1 leaves inSampleSize at its default.
        if (heightRatio >= 1 && widthRatio >= 1) {
            options.inSampleSize = heightRatio > widthRatio ? heightRatio
                    : widthRatio;
        }
        // This has to be reset, or the second pass would again decode bounds only and return no
        // bitmap.
        options.inJustDecodeBounds = false;

        // Decode and return bitmap.
        InputStream stream2 = context.getContentResolver().openInputStream(
                imageUri);
        result = BitmapFactory.decodeStream(stream2, null, options);

        try {
            stream1.close();
            stream2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Follows the same size-then-retry path as loadScaledBitmap, but takes a content or file Uri
     * directly.
     */
    public static Bitmap loadBitmapFromUri(Uri imageUri, int screenWidth,
                                           int screenHeight) {
        Bitmap decodedBitmap;

        int targetSize = getTargetSize(screenWidth, screenHeight);
        try {
            decodedBitmap = decodeSampledBitmap(imageUri, targetSize,
                    targetSize);
        } catch (OutOfMemoryError e) {
            int memorySafeTargetSize = targetSize / 2;
            if (screenWidth > memorySafeTargetSize) {
                screenWidth = memorySafeTargetSize;
            }
            if (screenHeight > memorySafeTargetSize) {
                screenHeight = memorySafeTargetSize;
            }
            try {
                decodedBitmap = decodeSampledBitmap(imageUri, screenWidth,
                        screenHeight);
            } catch (FileNotFoundException e1) {
                Logger.logThrowable(TAG, e1);
                return null;
            } catch (OutOfMemoryError ex) {
                Logger.logThrowable(TAG, ex);
                return null;
            }
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
            return null;
        }
        return decodedBitmap;
    }

    /**
     * Uses 1024 when the screen's longer side is under 1080 and 2048 otherwise, but never less
     * than that longer side: 480x800 gives 1024, 720x1280 gives 2048 and 1080x2340 gives 2340.
     */
    public static int getTargetSize(int screenWidth, int screenHeight) {
        int maxSizePixel = Math.max(screenWidth, screenHeight);
        int targetSizePixel;
        if (maxSizePixel < 1080) {
            targetSizePixel = 1024;
        } else {
            targetSizePixel = 2048;
        }
        return Math.max(maxSizePixel, targetSizePixel);
    }

    /**
     * Maps the EXIF orientation tag to degrees for rotateBitmap. An empty path, any other tag
     * value (including the mirrored ones) or a read error gives 0.
     */
    public static int getExifRotation(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * C端保存图片到手机中
     */
    public static boolean saveBitmapToGallery(Context context, String base64picture) {
        //base64 解析图片
        Bitmap bitmap = decodeBase64ToBitmap(base64picture);
        if (bitmap == null) return false;
        // The image goes to a "download" folder at the root of external storage, which is created
        // on first use.
        File appDir = new File(Environment.getExternalStorageDirectory(), "download");
        try {
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
        } catch (Exception e) {
            return false;
        }
        // Naming files by the current milliseconds keeps saves apart unless two happen in the same
        // millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The file is JPEG at quality 100, so any transparency in the decoded image is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            return false;
        }

        try {
            // Registers the written file with MediaStore under the file name as title; here only
            // FileNotFoundException counts as failure.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);

        } catch (FileNotFoundException e) {
            return false;
        }
        // The broadcast asks the media scanner to pick up the new file so that galleries can list
        // it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));
        return true;
    }

    /**
     * Sets the view's height from ivWidth and the bitmap's aspect ratio, picks a scale type, shows
     * the bitmap and returns the height. With a null bitmap or view nothing changes and 0 is
     * returned.
     */
    public static int fitImageHeight(Bitmap bitmap, ImageView iv, int ivWidth, int maxH, int minH) {
        Logger.debug(TAG, "setImgHeight() called with: bitmap = [" + bitmap + "], ivWidth = [" + ivWidth + "], maxHeight = [" + maxH + "], minHeight = ["+ minH +"]");
        int resultH = 0;
        if (bitmap != null && iv != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Logger.debug(TAG,  "setImgHeight() called with: ivWidth = [" + ivWidth + "]");
            // 这里的height就是ivWidth对应的高度了（等比缩放）
            int newHeight = ivWidth * bitmapHeight / bitmapWidth;
            // For example, ivWidth 1080 and an 800x600 bitmap give 1080*600/800 = 810. Clamping to
            // maxH and minH applies only when both bounds are positive.
            if (maxH > 0 && minH > 0) {
                if (newHeight > maxH) {
                    newHeight = maxH;
                } else if (newHeight < minH) {
                    newHeight = minH;
                }
            }
            resultH = newHeight;

            ViewGroup.LayoutParams lp = iv.getLayoutParams();
            lp.height = newHeight;

            //调整图片大小（适配宽高）
            iv.setLayoutParams(lp);

            // Compares the view's final aspect ratio with the bitmap's. With no clamping both are
            // 1.33 and FIT_XY stretches the image; if a maxH of 500 clamped the height, 2.16
            // against 1.33 selects FIT_CENTER.
            float v1 = (ivWidth * 1.0f) / newHeight;
            float v2 = (bitmapWidth * 1.0f) / bitmapHeight;
            Logger.debug(TAG,  "setImgHeight() called with: ivScale = [" + v1 + "], bmpScale = [" + v2 + "]");
            if (Math.abs(v1 - v2) < 0.1) {
                iv.setScaleType(ImageView.ScaleType.FIT_XY);  // 图片和容器比较匹配,直接拉伸，不留白
            } else {
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);  // 另外的情况，保持原图高宽比，完整显示图片。这里是 "v1>v2" 或 "v1<v2"
            }
            iv.setImageBitmap(bitmap);
        }

        return resultH;
    }
}
