/*
 * Provides a camera screen that takes its photo from a live preview frame instead of a full still
 * capture. A shutter tap only arms pendingPicture. The next preview frame that arrives while focus
 * is idle becomes JPEG bytes, and ProcessPhotoTask decodes them off the main thread, downsampled
 * and rotated. openPublish then puts the bitmap in ClassDataCache under CameraPublishActivity's
 * class name and starts that screen with a bundle describing the picture. Choosing from the
 * gallery takes the same route with a file path instead of a bitmap. An orientation listener,
 * added in onResume and removed in onPause, rotates the on-screen controls.
 */
package com.dorraria.feed.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.AdapterLayoutIds;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.StringRes;
import app.cache.ClassDataCache;
import app.camera.CameraUtils;
import app.camera.OrientationMonitor;

import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.config.Analytics;
import com.dorraria.comm.permission.PermissionHelper;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.ExecutorAsyncTask;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.feed.view.CameraBottomPanelLayout;
import com.dorraria.feed.view.CommCameraView;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.List;

public class CameraActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		CameraBottomPanelLayout.CameraBottomPanelListener, CommCameraView.CameraCallback {
	private static final String TAG = CameraActivity.class.getSimpleName();

	/**
	 * Passed to CameraUtils.rotateViews but never changed here, so it is always 0.
	 */
	private int rotation = 0;
	/**
	 * Holds the last orientation value received from OrientationMonitor. It starts at 1 and is
	 * also sent to the publish screen as "pic_orient".
	 */
	private int lastOrientation = 1;
	/**
	 * Blocks new capture requests between a shutter tap and the end of processing, whether the photo
	 * was handed on or failed to decode.
	 */
	private boolean canTakePhoto = true;
	/**
	 * Comes from the "page_from" extra (default 1) and is passed on to the publish screen
	 * unchanged.
	 */
	private int pageFrom;
	/**
	 * Set by onFocusStarted and onFocusMoving, and cleared by onFocusIdle and onFocusEnd. While it
	 * is true, onPreviewFrame will not capture.
	 */
	private boolean focusMoving = false;
	/**
	 * pendingPicture marks that a capture was asked for. pictureTaken makes sure only one frame is
	 * used per request, and takeCamera2 resets it for the next one.
	 */
	private boolean pendingPicture = false;
	private boolean pictureTaken = false;
	/**
	 * Sensor readings taken 600 ms after onResume. They stay null until then and are only logged.
	 */
	private float[] sensorValues;
	private Handler handler = new Handler();
	private ImageView flashButton;
	private CommCameraView cameraView;
	private FrameLayout cameraContainer;
	private CameraBottomPanelLayout bottomPanel;
	private TextView orientationText;

	private OrientationMonitor.OrientationListener orientationListener = new OrientationMonitor.OrientationListener() {

		@Override
		public void onOrientationChanged(int orient) {
			Logger.debug(TAG, "orientationChangedListener::onOrientationChanged lastOrient --> " + lastOrientation + " orient --> " + orient);
			// Repeated reports of the same orientation are ignored, so the controls and the tip
			// animate only on a real change.
			if (lastOrientation == orient) {
				return;
			}
			CameraUtils.rotateViews(rotation, flashButton, bottomPanel, lastOrientation, orient);
			CameraUtils.startTipAnimSmall(ContextUtils.getAppContext(), orientationText, lastOrientation, orient);

			// Updated only after both animations, which need the old value as their start point.
			lastOrientation = orient;
		}
	};

	private void toggleFlash(final ImageView flashButton) {
		Logger.debug(TAG, "onFlashBtnClick");
		cameraView.toggleFlash();
		// The icon follows the state the camera view reports after toggling, not an assumed flip.
		if (cameraView.isFlashOn()) {
			flashButton.setImageDrawable(getResources().getDrawable(DrawableRes.flashOn));
		} else {
			flashButton.setImageDrawable(getResources().getDrawable(DrawableRes.flashOff));
		}
	}

	private void openPublish(Bitmap picBitmap, String picUrl, int picRes) {
		Logger.debug(TAG, "toImagePublish() called with: bitmap = [" + picBitmap + "], uri = [" + picUrl + "], picType = [" + picRes + "]");
		if (flashButton != null) {
			// The flash icon is reset to off before this screen finishes.
			flashButton.setImageDrawable(getResources().getDrawable(DrawableRes.flashOff));
		}
		// The bitmap goes through the shared cache rather than the bundle. The gallery path passes
		// a null bitmap with picRes 0, and the capture path passes a bitmap with picRes 1.
		ClassDataCache.getOrCreateCache(CameraPublishActivity.class.getName()).put("pic_bitmap", picBitmap);
		// Falls back to 0 if the camera view has already been released.
		int pic_info_orient = (cameraView == null) ? 0 : cameraView.getInfoOrientation();
		Bundle bundle = new Bundle();
		bundle.putString("pic_url", picUrl);
		bundle.putInt("pic_orient", lastOrientation);
		bundle.putInt("pic_info_orient", pic_info_orient);
		bundle.putInt("pic_res", picRes);
		bundle.putInt("page_from", pageFrom);
		Intent intent = new Intent(this, CameraPublishActivity.class);
		intent.putExtra("bundle", bundle);

		startActivity(intent);
		// Turns off the transition animation between this screen and the publish screen.
		overridePendingTransition(0, 0);
		finishPage();
	}

	private void initCamera2() {
		Logger.info(TAG, "initCamera() called mCameraView: " + cameraView);

		// A fresh view is built each time, and any old child is removed first, so the container
		// holds only one preview.
		cameraView = new CommCameraView(this, null);
		if (cameraContainer.getChildCount() > 0) {
			cameraContainer.removeAllViews();
		}
		cameraContainer.addView(cameraView);

		cameraView.setCameraCallback(this);
		// The display rotation is set before preview starts so the preview can match the screen.
		cameraView.setCameraRotation(getWindowManager().getDefaultDisplay().getRotation());

		// Preview data is turned on because capture happens in onPreviewFrame.
		cameraView.setAttrNeedPreviewData(true);
	}

	private void requestCameraPermission() {
		PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
			@Override
			public void onShowRationale(List<String> permissions) {
				// The rationale dialog gets this same callback, so whatever the user chooses there
				// still reaches onDenied or onGranted.
				PermissionHelper.showRationaleDialog(CameraActivity.this, PermissionHelper.buildRationale(permissions), this, permissions);
			}

			@Override
			public void onDenied(List<String> permissions) {
				String permissionsName = PermissionHelper.getPermissionNames(permissions);
				ToastUtils.showToast("缺少" + permissionsName + "权限~");
				// The screen cannot work without the camera, so a refusal closes it.
				finishPage();
			}

			@Override
			public void onGranted(List<String> permissions) {
				initCamera2();
			}
		}, PermissionHelper.CAMERA_PERMISSIONS);
	}

	private void initPageFrom() {
		pageFrom = getIntent().getIntExtra("page_from", 1);
	}

	private void initViews() {
		flashButton = (ImageView) findViewById(IdRes.flashButton);
		cameraContainer = (FrameLayout) findViewById(IdRes.cameraContainer);
		bottomPanel = (CameraBottomPanelLayout) findViewById(IdRes.bottomPanel);
		bottomPanel.setOnCameraBottomPanelListener(this);

		flashButton.setOnClickListener(this);

		// Runtime permissions exist only from Android M. On older versions the camera view is
		// created right away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestCameraPermission();
		} else {
			initCamera2();
		}

		orientationText = (TextView) findViewById(IdRes.orientationText);
	}

	private void pickImageFromGallery() {
		Intent intent2 = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The same request code, 16 * 17, is checked in onActivityResult.
		startActivityForResult(intent2, 16 * 17);
	}

	public static void start(Context context, int pageFrom) {
		Intent intent = new Intent(context, CameraActivity.class);
		intent.putExtra("page_from", pageFrom);
		// NEW_TASK is needed when context is not an Activity, for example the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == IdRes.flashButton) {
			Analytics.addClickEvent("6602437942208512");
			toggleFlash(flashButton);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AdapterLayoutIds.cameraLayout);

		initViews();
		initPageFrom();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//销毁回调监听
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		try {
			// Failures while releasing the camera are caught and logged so they cannot break
			// destruction.
			releaseCamera();
		} catch (Exception e) {
			Logger.info(TAG, "onDestroy() called  error : " + e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (cameraView != null) {
			// Stops the preview that onResume restarts. The orientation listener is removed here
			// and added back there, so they stay paired.
			cameraView.stopPreview();
		}
		OrientationMonitor.getInstance(getApplicationContext())
				.removeOrientationListener(orientationListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume() called mCameraView : " + cameraView);
		// When permission is still pending, cameraView is null and no preview starts. initCamera2
		// creates the view once permission is granted.
		if (cameraView != null) {
			cameraView.startPreview();
			// The 600 ms delay gives the sensor time to deliver readings. onDestroy removes this
			// runnable if it is still pending.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sensorValues = OrientationMonitor.getInstance(getApplicationContext()).getSensorValues();
					Logger.debug("SensorEventValue", "startSensorEventValue x= " +
							sensorValues[0] + " y= " + sensorValues[1] + " z= " + sensorValues[2]);
				}
			}, 600);
		}
		OrientationMonitor.getInstance(getApplicationContext())
				.addOrientationListener(orientationListener);
	}

	private void takeCamera2() {
		Logger.debug(TAG, "takeCamera() called");

		// Both timestamps are reset before the guard, and the timing logs later in the pipeline
		// measure from them.
		CommCameraView.lastTimestamp = System.currentTimeMillis();
		CommCameraView.startTimestamp = System.currentTimeMillis();
		if (!canTakePhoto || cameraView == null) {
			return;
		}

		// the picture is taken from the next suitable preview frame
		pendingPicture = true;
		pictureTaken = false;
		CameraUtils.logSensorValues(getApplicationContext(), sensorValues);
		// Stays false until ProcessPhotoTask.onPostExecute sets it back, whether the photo was
		// decoded or not.
		canTakePhoto = false;
	}

	@Override
	public void onFocusStarted(int x, int y) {
		focusMoving = true;
		Logger.debug(TAG, "onFocusStarted() called with: isMoving = [" + focusMoving + "]");
	}

	@Override
	public void onSwitchCameraClick() {
		Analytics.addClickEvent("6602437274789888");

		// Despite the callback's name, this opens the gallery picker.
		pickImageFromGallery();
	}

	@Override
	public void onFlashClick() {
		Analytics.addClickEvent("6602438395324416");

		// Despite the callback's name, this closes the screen.
		finishPage();
	}

	@Override
	public void onFocusMoving() {
		Logger.debug(TAG, "onFocusStarted() isMoving = true");
		focusMoving = true;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// capture only once per request and only while the focus is not moving
		if (pendingPicture && !pictureTaken && !focusMoving) {
			Logger.debug(TAG, "onPreviewChanged takePicture ByPreview");
			// Each preview frame is converted into a JPEG byte stream, then decoded on the task's
			// thread pool.
			ByteArrayOutputStream bitmapStream = CameraUtils.previewToJpegStream(data, camera);
			// Set before the task starts, so later frames are ignored until the next takeCamera2.
			pictureTaken = true;
			Logger.debug(TAG, "拍摄完成花费时间 --> " + (System.currentTimeMillis() - CommCameraView.lastTimestamp));
			CommCameraView.lastTimestamp = System.currentTimeMillis();
			ProcessPhotoTask task = new ProcessPhotoTask(this);
			task.executeOnThreadPool(new byte[][]{bitmapStream.toByteArray()});

		}
	}

	public int getCameraOrientation() {
		return cameraView.getCameraDisplayOrientation();
	}

	@Override
	public Context getApplicationContext() {
		return ContextUtils.getAppContext();
	}

	@Override
	public void onCameraClosed() {

	}

	@Override
	public void onCameraOpenFailed() {
		ToastUtils.showToast("请检查相机权限是否开启，或卸载重装");
		Logger.info(TAG, "onCameraOpenFailed() called");
		finishPage();
	}

	@Override
	public boolean onPanelTouch2(View panel, MotionEvent event) {
		Logger.debug(TAG, "onPanelTouch() called with: v = [" + panel + "], event = [" + event + "]");
		// Returning false lets the panel's own touch handling continue.
		return false;

	}

	@Override
	protected String getHubbleTag() {
		return "6602436201179136";
	}

	@Override
	public void onFocusIdle() {
		// Clears the focus flag so a pending capture can use the next frame.
		focusMoving = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The touch is not consumed.
		return false;
	}

	public void releaseCamera() {
		if (cameraView != null) {
			// The field is set to null afterwards, and callers such as ProcessPhotoTask check it
			// before use.
			cameraView.releaseCamera();
			cameraView = null;
		}
	}

	@Override
	public void onFocusEnd(boolean success) {
		focusMoving = false;
		Logger.debug(TAG, "onFocusEnd() called with: isMoving = [" + focusMoving + "]");
	}

	@Override
	public void onTakePhotoClick() {
		Analytics.addClickEvent("6602436776257536");
		takeCamera2();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
		// A result is handled only for the gallery request, when it succeeded and returned data.
		if (requestCode == 16 * 17 && resultCode == Activity.RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			// The file path comes from the MediaStore DATA column. picturePath stays null if the
			// cursor is null, the column is missing or there is no row.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			Logger.debug(TAG, "onActivityResult() called with: picturePath = [" + picturePath + "]");
			CameraUtils.logSensorValues(getApplicationContext(), sensorValues);
			// The path is passed on even when it is null.
			openPublish(null, picturePath, 0);
		}

	}

	/**
	 * Decodes the captured JPEG bytes off the main thread. It is a static class that keeps the
	 * activity only through a SoftReference, so a pending task does not hold the activity
	 * strongly.
	 */
	static class ProcessPhotoTask extends ExecutorAsyncTask<byte[], Void, Bitmap> {
		private static final String TAG = ProcessPhotoTask.class.getSimpleName();

		private SoftReference<CameraActivity> activityRef;

		ProcessPhotoTask(CameraActivity activity) {
			activityRef = new SoftReference<>(activity);
		}

		@Override
		protected Bitmap doInBackground(byte[]... data) {
			Logger.debug(TAG, "doInBackground");
			if (data == null || data.length == 0) {
				return null;
			}
			byte[] cameraDatas = data[0];
			if (cameraDatas == null) {
				return null;
			}
			// A cleared reference means there is no screen left to receive the bitmap, so no work
			// is done.
			CameraActivity activity = activityRef.get();
			if (activity == null) {
				return null;
			}

			Bitmap bitmap = null;
			int orientation = 0;
			if (activity.cameraView != null) {
				orientation = activity.getCameraOrientation();
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first pass reads only the image size into opts, without allocating pixels, for
			// the sample size calculation below.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(cameraDatas, 0, cameraDatas.length, opts);
			Logger.debug(TAG, "图片处理花费时间 获取opts--> " + (System.currentTimeMillis() - CommCameraView.lastTimestamp));
			CommCameraView.lastTimestamp = System.currentTimeMillis();

			opts.inJustDecodeBounds = false;
			// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, which halves the bitmap's
			// memory.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;

			// The limit is the screen's pixel count; a 1080 × 1920 screen gives 2,073,600. No
			// width target is given, so -1 is passed.
			int maxPixel = DimenUtil.getScreenWidth
					(ContextUtils.getAppContext()
							.getApplicationContext()
					) * DimenUtil.getScreenHeight(ContextUtils.getAppContext().getApplicationContext());
			opts.inSampleSize = CameraUtils.calculateInSampleSize(opts, -1, maxPixel);
			Logger.debug(TAG, "图片处理 opts.inSampleSize = " + opts.inSampleSize);
			try {
				bitmap = BitmapFactory.decodeByteArray(cameraDatas, 0, cameraDatas.length, opts);
				Logger.debug(TAG, "图片处理 cameraDatas.length--> " + cameraDatas.length);
				Logger.debug(TAG, "图片处理花费时间 decodeByteArray--> " + (System.currentTimeMillis() - CommCameraView.lastTimestamp));
				CommCameraView.lastTimestamp = System.currentTimeMillis();

				// The decoded bitmap is turned by the camera display orientation. At 90 degrees,
				// width and height swap.
				if (orientation != 0) {
					Matrix matrix = new Matrix();
					matrix.setRotate(orientation);
					// Rotate the bitmap
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
					Logger.debug(TAG, "图片处理花费时间 createBitmap--> " + (System.currentTimeMillis() - CommCameraView.lastTimestamp));
					CommCameraView.lastTimestamp = System.currentTimeMillis();
				}
			} catch (OutOfMemoryError e) {
				Logger.logThrowable(TAG, e);
			} catch (Exception e) {
				Logger.logThrowable(TAG, e);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			CameraActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			Logger.debug(TAG, "图片处理花费时间  onPostExecute --> " + (System.currentTimeMillis() - CommCameraView.lastTimestamp));
			CommCameraView.lastTimestamp = System.currentTimeMillis();
			// On failure the user sees a toast, shooting is allowed again and the preview
			// restarts.
			if (bitmap == null) {
				ToastUtils.showToast(activity.getString(StringRes.photoProcessFailed));
				activity.canTakePhoto = true;
				activity.cameraView.startPreview();
				return;
			}
			// openPublish finishes this screen, and canTakePhoto is reset afterwards.
			activity.openPublish(bitmap, null, 1);

			activity.canTakePhoto = true;
		}

	}

}
