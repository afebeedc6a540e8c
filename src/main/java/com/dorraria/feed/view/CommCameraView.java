/*
 * Runs the back camera through the legacy android.hardware.Camera API, driving it from the surface
 * holder's lifecycle and from the start, stop and release calls of the owning screen. openCamera
 * is reached only through startPreview and is idempotent while the camera stays open. The preview
 * can start before the surface exists, and surfaceCreated then attaches the display and starts it
 * again. Preview frames, focus movement and focus results are forwarded to a single
 * CameraCallback. needPreviewData and flashOn are kept in fields so they survive reopening and can
 * be set before the camera exists.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorraria.comm.util.Logger;

import java.util.List;

/**
 * The camera preview of the photo search: opens the back camera, shows its preview, hands the
 * preview frames to the callback (the picture is taken from one of them), toggles the torch and
 * tells the focus state.
 */
public class CommCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback,
        Camera.AutoFocusCallback, Camera.AutoFocusMoveCallback {
    private static final String TAG = CommCameraView.class.getSimpleName();

    /**
     * Timing marks of the capture path, written and logged by the camera screen.
     */
    public static long lastTimestamp;
    public static long startTimestamp;
    /**
     * Written in onAutoFocus; being static, it is shared by every instance.
     */
    public static long lastFocusTime;

    /**
     * Null while closed; releaseCamera nulls it so that the next startPreview opens a fresh
     * camera.
     */
    private Camera camera;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    /**
     * Stays -1 only when the device reports zero cameras.
     */
    private int cameraId = -1;
    private CameraCallback cameraCallback;
    private int cameraRotation;
    /**
     * Gates both registering this view as preview callback and forwarding frames in
     * onPreviewFrame.
     */
    private boolean needPreviewData;
    private boolean flashOn;
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview attaches the display only
     * while this holds.
     */
    private boolean surfaceReady;

    public CommCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own surface, so creating and destroying the surface drives
        // surfaceReady and the preview.
        getHolder().addCallback(this);
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    /**
     * The display rotation (Surface.ROTATION_*), used to turn the preview upright.
     */
    public void setCameraRotation(int rotation) {
        this.cameraRotation = rotation;
    }

    public void setAttrNeedPreviewData(boolean needPreviewData) {
        this.needPreviewData = needPreviewData;
        // With the camera open the change applies at once; otherwise openCamera applies the stored
        // flag later.
        if (camera != null) {
            camera.setPreviewCallback(needPreviewData ? this : null);
        }
    }

    private boolean openCamera() {
        if (camera != null) {
            return true;
        }
        try {
            int count = Camera.getNumberOfCameras();
            // If no camera faces back, camera 0 is used; with zero cameras the id stays -1 and the
            // no-argument Camera.open() is tried.
            cameraId = count > 0 ? 0 : -1;
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
            if (cameraId >= 0) {
                // Re-reads the info for the chosen id, because the loop may have left cameraInfo
                // holding a different camera, e.g. with two front cameras it holds camera 1 while
                // cameraId is 0.
                Camera.getCameraInfo(cameraId, cameraInfo);
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, "openCamera() failed: " + e);
            camera = null;
        }
        if (camera == null) {
            if (cameraCallback != null) {
                cameraCallback.onCameraOpenFailed();
            }
            return false;
        }
        // Uses cameraRotation as it stands now, so setCameraRotation must be called before the
        // camera opens for the angle to apply.
        camera.setDisplayOrientation(getCameraDisplayOrientation());
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous-picture focus is set only when supported; the focus-move callback is
        // registered only then too, so onFocusMoving and onFocusIdle are heard only in that mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
            camera.setAutoFocusMoveCallback(this);
        }
        camera.setPreviewCallback(needPreviewData ? this : null);
        return true;
    }

    public void startPreview() {
        if (!openCamera()) {
            return;
        }
        try {
            // Without a surface the preview starts without a display; surfaceCreated later
            // attaches the holder and restarts it.
            if (surfaceReady) {
                camera.setPreviewDisplay(getHolder());
            }
            camera.setPreviewCallback(needPreviewData ? this : null);
            camera.startPreview();
        } catch (Exception e) {
            Logger.error(TAG, "startPreview() failed: " + e);
        }
    }

    public void stopPreview() {
        if (camera != null) {
            // The callback is removed first so that no frames arrive once the preview has stopped;
            // the camera itself stays open.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            // Order: unregister frames, stop, release, then null the field so that openCamera
            // opens anew; flashOn is reset so the next toggle asks for the torch again.
            camera.stopPreview();
            camera.release();
            camera = null;
            flashOn = false;
            if (cameraCallback != null) {
                cameraCallback.onCameraClosed();
            }
        }
    }

    /**
     * Turns the torch on or off; a camera without a torch keeps it off.
     */
    public void toggleFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // Asks for the opposite of the remembered state; a mode the camera doesn't list leaves
        // flashOn false without touching the parameters.
        String mode = flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
        if (modes == null || !modes.contains(mode)) {
            flashOn = false;
            return;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        flashOn = !flashOn;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * The sensor's mounting angle (CameraInfo.orientation).
     */
    public int getInfoOrientation() {
        return cameraInfo.orientation;
    }

    /**
     * The angle that turns the camera image upright on the display, as in Camera.setDisplayOrientation's
     * documentation.
     */
    public int getCameraDisplayOrientation() {
        // Example: a back camera mounted at 90 on a display at ROTATION_0 gives (90-0+360)%360 =
        // 90, and at ROTATION_90 gives 0. A front camera at 270 on ROTATION_0 gives (360-270)%360
        // = 90, the extra step accounting for its mirroring.
        int degrees;
        switch (cameraRotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        }
        return (cameraInfo.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // A camera opened before the surface existed gets its display here and starts again.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                Logger.error(TAG, "surfaceCreated() failed: " + e);
            }
        }
    }

    /**
     * Size changes neither restart the preview nor change its orientation.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Stops the preview but keeps the camera open; the owner must call releaseCamera to free
        // it.
        stopPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Also checks the flag, so a frame still delivered after setAttrNeedPreviewData(false)
        // isn't passed on.
        if (cameraCallback != null && needPreviewData) {
            cameraCallback.onPreviewFrame(data, camera);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        lastFocusTime = System.currentTimeMillis();
        if (cameraCallback != null) {
            cameraCallback.onFocusEnd(success);
        }
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        if (cameraCallback == null) {
            return;
        }
        // start true means focus is moving, false means it has settled.
        if (start) {
            cameraCallback.onFocusMoving();
        } else {
            cameraCallback.onFocusIdle();
        }
    }

    public interface CameraCallback {
        void onFocusStarted(int x, int y);

        void onFocusMoving();

        void onFocusIdle();

        void onFocusEnd(boolean success);

        void onPreviewFrame(byte[] data, Camera camera);

        void onCameraClosed();

        void onCameraOpenFailed();
    }
}
