/*
 * Static camera-screen helpers that compute BitmapFactory sample sizes, animate views to match a
 * device orientation code, log the last accelerometer readings held by OrientationMonitor, and
 * convert NV21 preview frames to JPEG. The animation methods share one mapping of orientation
 * codes: 1 is 0 degrees, 2 is 90, 3 is -90 and any other code is 0. startTipAnimSmall and
 * startTipAnimLarge only compute pixel offsets and then delegate to startTipAnim2. The class holds
 * no state of its own, but previewToJpegStream reads and resets the shared
 * CommCameraView.lastFocusTime.
 */
package app.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.Logger;
import com.dorraria.feed.view.CameraBottomPanelLayout;
import com.dorraria.feed.view.CommCameraView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import java.io.ByteArrayOutputStream;

public class CameraUtils {
    private static final String TAG = "a";

    /*/////////////////////////////////////////// Bitmap相关 start /////////////////////////////////////////// */

    public static int calculateInSampleSize(BitmapFactory.Options options, int pixSize, int bitmapSize) {
        // There are two candidate factors: pixLevel shrinks the pixel count to at most bitmapSize,
        // and sizeLevel keeps the shorter side at least pixSize; -1 disables either limit. For
        // example, 4000x3000 with pixSize 500 and bitmapSize 1,000,000 gives pixLevel =
        // ceil(sqrt(12)) = 4 and sizeLevel = min(8, 6) = 6, and since 6 is not below 4 the result
        // is 6.
        double width = options.outWidth;
        double height = options.outHeight;
        int pixLevel;
        if (bitmapSize == -1) {
            pixLevel = 1;
        } else {
            pixLevel = (int) Math.ceil(Math.sqrt(width * height / bitmapSize));
        }
        int sizeLevel;
        if (pixSize == -1) {
            // With no side limit, every branch below ends up returning pixLevel (1 when both
            // limits are -1), so this value only steers the first comparison.
            sizeLevel = 128;
        } else {
            sizeLevel = (int) Math.min(Math.floor(width / pixSize), Math.floor(height / pixSize));
        }
        // The pixel budget wins when it demands more shrinking. An image smaller than pixSize
        // gives sizeLevel 0, so pixLevel (at least 1 for a positive budget and non-empty image) is
        // returned.
        if (sizeLevel < pixLevel) {
            return pixLevel;
        } else if (bitmapSize == -1 && pixSize == -1) {
            return 1;
        } else if (pixSize == -1) {
            return pixLevel;
        } else {
            return sizeLevel;
        }
    }

    public static int getSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // minSideLength is passed as pixSize and maxNumOfPixels as bitmapSize, so -1 disables
        // either limit here too.
        int initialSize = calculateInSampleSize(options,minSideLength, maxNumOfPixels);

        int roundedSize;
        // Factors up to 8 round up to a power of two (3 becomes 4, 5 or 6 become 8), and larger
        // ones round up to a multiple of 8 (10 becomes 16). A factor of 0 or less yields 1 because
        // the loop never runs.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /*/////////////////////////////////////////// Bitmap相关 e n d  /////////////////////////////////////////// */


    /*/////////////////////////////////////////// View动画 start /////////////////////////////////////////// */
    public static void animateRotation(View view, final int fromDegrees, final int toDegrees) {
        // A null view is skipped; otherwise the view's rotation property animates over 300 ms
        // between the two absolute angles.
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        animator.setDuration(300);
        animator.start();
    }

    public static void rotateViews(int dis, final ImageView imgThumb, CameraBottomPanelLayout cameraBottomPanelLayout, int fromOrientation, int toOrientation) {
        // Equal codes mean no turn, so nothing animates. Otherwise the thumbnail and the bottom
        // panel turn through the same degree pair, and a null thumbnail is tolerated by
        // animateRotation.
        if (fromOrientation == toOrientation) {
            return;
        }
        // 方向值 1、2、3 分别对应 0、90、-90 度，其他为 0 度
        int fromDegrees = 0;
        switch (fromOrientation) {
            case 1:
                fromDegrees = 0;
                break;
            case 2:
                fromDegrees = 90;
                break;
            case 3:
                fromDegrees = -90;
                break;
            default:
                break;
        }
        int toDegrees = 0;
        switch (toOrientation) {
            case 1:
                toDegrees = 0;
                break;
            case 2:
                toDegrees = 90;
                break;
            case 3:
                toDegrees = -90;
                break;
            default:
                break;
        }
        animateRotation(imgThumb, fromDegrees, toDegrees);
        cameraBottomPanelLayout.rotateViews(fromDegrees, toDegrees);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startTipAnimSmall(final Context context, final View animView, int lastOrientation, int newOrientation) {
        // Offsets are in pixels. Y is half of the screen height minus 130 dp and the status bar,
        // and X is half the screen width minus the 30 dp tip size. For example, on a 1080 px-wide
        // screen where 30 dp is 90 px, X is 450.
        int tipViewSize = DimenUtil.dp2px(context, 30f);
        int rightLandY = (DimenUtil.getScreenHeight(context) - DimenUtil.dp2px(context, 130f) - DimenUtil.getStatusBarHeight(context)) / 2; // 图标居拍照按钮垂直居中
        int rightLandX = DimenUtil.getScreenWidth(context) / 2 - tipViewSize;
        startTipAnim2(context, animView, lastOrientation, newOrientation, rightLandX, rightLandY);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startTipAnimLarge(final Context context, final View animView, int lastOrientation, int newOrientation) {
        // Same layout as startTipAnimSmall but with a 50 dp tip, and Y also subtracts two tip
        // sizes from the height before halving.
        int tipViewSize = DimenUtil.dp2px(context, 50f);
        int rightLandY = (DimenUtil.getScreenHeight(context) - DimenUtil.dp2px(context, 130f) - tipViewSize * 2 - DimenUtil.getStatusBarHeight(context)) / 2; // 图标居拍照按钮垂直居中
        int rightLandX = DimenUtil.getScreenWidth(context) / 2 - tipViewSize;
        startTipAnim2(context, animView, lastOrientation, newOrientation, rightLandX, rightLandY);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startTipAnim2(final Context context, final View animView, int lastOrientation, int newOrientation,
                                     int rightLandX, int rightLandY) {
        Logger.debug(TAG, "startTipAnim() called with: lastOrient = [" + lastOrientation + "], newOrient = [" + newOrientation + "]");
        // An unchanged orientation returns before any animator is built.
        if (context == null || lastOrientation == newOrientation) {
            return;
        }
        // 方向值 1、2、3 分别对应 0、90、-90 度，其他为 0 度
        int from = 0;
        switch (lastOrientation) {
            case 1:
                from = 0;
                break;
            case 2:
                from = 90;
                break;
            case 3:
                from = -90;
                break;
            default:
                break;
        }
        int to = 0;
        switch (newOrientation) {
            case 1:
                to = 0;
                break;
            case 2:
                to = 90;
                break;
            case 3:
                to = -90;
                break;
            default:
                break;
        }
        Logger.debug(TAG, "startTipAnim() called with: from = [" + from + "], to = [" + to + "]");


        // 计算平移距离 有Y轴平移，有旋转
        float fromX = 0;
        float toX = 0;
        float fromY = 0;
        float toY = 0;
        // Turning back to code 1 slides in from the previous side's corner (-X,-Y from 2, +X,-Y
        // from 3) to the origin, and from any other previous code only rotation plays. Turning to
        // 2 or 3 always starts the slide at the origin, so going straight from 2 to 3 resets the
        // view to the origin and then slides it to (+X,-Y).
        if (newOrientation == 1) {
            switch (lastOrientation) {
                case 2:
                    fromX = -rightLandX;
                    fromY = -rightLandY;
                    toX = 0;
                    toY = 0;
                    break;
                case 3:
                    fromX = rightLandX;
                    fromY = -rightLandY;
                    toX = 0;
                    toY = 0;
                    break;
                default:
                    break;
            }
        } else if (newOrientation == 2) {
            fromX = 0;
            fromY = 0;
            toX = -rightLandX;
            toY = -rightLandY;
        } else if (newOrientation == 3) {
            fromX = 0;
            fromY = 0;
            toX = rightLandX;
            toY = -rightLandY;
        }

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(animView, "translationX", fromX, toX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(animView, "translationY", fromY, toY);
        ObjectAnimator animator = ObjectAnimator.ofFloat(animView, "rotation", from, to);
        AnimatorSet animatorSet = new AnimatorSet();
        // The duration set on the AnimatorSet applies to all three animators, so translation and
        // rotation finish together after 300 ms.
        animatorSet.playTogether(animatorX, animatorY, animator);
        animatorSet.setDuration(300);
        // The view stays hidden while it moves and turns, then reappears at the end with a 300 ms
        // fade from transparent to opaque.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animView.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(300);
                animView.setAnimation(alphaAnimation);
            }
        });
        animatorSet.start();
    }
    /*/////////////////////////////////////////// View动画 e n d  /////////////////////////////////////////// */

    /*/////////////////////////////////////////// 换面以及摇摆相关Log start /////////////////////////////////////////// */
    public static void logSensorValues(Context context, float[] values) {
        // getInstance here creates the OrientationMonitor singleton if needed. The returned array
        // holds the last accelerometer x, y and z, which are zeros until the shake sensor has
        // delivered an event.
        float[] originValues = OrientationMonitor.getInstance(context).getSensorValues();
        Logger.debug("SensorEventValue", "lastSensorEventValue x=" + originValues[0] + " y=" + originValues[1] + " z=" + originValues[2]);
        // A non-null values array must hold at least three entries.
        if (values != null) {
            float xAxis = values[0] - originValues[0];
            float yAxis = values[1] - originValues[1];
            float zAxis = values[2] - originValues[2];
        }
    }
    /*/////////////////////////////////////////// 换面以及摇摆相关Log end /////////////////////////////////////////// */


    /**
     * 把预览回调得到的 NV21 数据压缩成质量为 60 的 JPEG 数据流，并记录对焦耗时
     */
    public static ByteArrayOutputStream previewToJpegStream(byte[] data, Camera camera) {
        Logger.debug("CameraMultiUtil", "takePicByPreview");
        // Logs the time since the stored focus time and then resets it, so each call measures the
        // gap since the previous call or the last time lastFocusTime was set.
        Logger.debug("CameraMultiUtil", "对焦时间  --> " + (System.currentTimeMillis() - CommCameraView.lastFocusTime));
        CommCameraView.lastFocusTime = System.currentTimeMillis();
        // The frame size comes from the camera's current preview parameters, so data must be an
        // NV21 buffer matching that size. The whole frame is encoded and the caller owns the
        // returned stream.
        Camera.Size mPreviewSize = camera.getParameters().getPreviewSize();
        int previewWidth = mPreviewSize.width;
        int previewHeight = mPreviewSize.height;
        YuvImage newImage = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        newImage.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 60, baos);
        return baos;
    }
}
