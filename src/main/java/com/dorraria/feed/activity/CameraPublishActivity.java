/*
 * Shows a captured or picked photo in a crop view, lets the user rotate it or retake it, and hands
 * the cropped bitmap to FeedSearchActivity. onCreate wires the views, then loadIntentData takes a
 * bitmap from ClassDataCache or, failing that, decodes picUrl on a pool thread through
 * BitmapLoadTask, whose result returns through showBitmap. The orientation listener is registered
 * only between onResume and onPause; it drives rotateViews, which spins the three buttons and
 * updates the shared orientation field that later goes into the result bundle. Confirm leaves the
 * crop in ClassDataCache under "feed_bmp" and sends a bundle in the Intent; retake and the back
 * key both restart CameraActivity and close this page.
 */
package com.dorraria.feed.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.config.Analytics;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.ExecutorAsyncTask;
import com.dorraria.comm.util.ImageUtils;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.feed.bean.FeedTask;
import com.dorraria.feed.view.CommCameraCropView;

import app.ids.AdapterLayoutIds;
import app.ids.IdRes;
import app.ids.StringRes;
import app.cache.ClassDataCache;
import app.camera.CameraUtils;
import app.camera.OrientationMonitor;
import feed.collect.FeedPresenter;

import java.lang.ref.SoftReference;

/**
 * description: 图片裁剪页
 */
public class CameraPublishActivity extends BaseActivity implements View.OnClickListener, CommCameraCropView.CropBoxChangedListener {

    /**
     * Log tag for every Logger call in this file, including those made from the static
     * BitmapLoadTask.
     */
    private static final String TAG13 = CameraPublishActivity.class.getSimpleName();

    private CommCameraCropView cropView;
    private View retakeButton;
    private View confirmButton;
    private View rotateButton;
    /**
     * 旋转提示
     */
    private View orientHintView;

    /**
     * 图片url或者路径
     */
    private String picUrl = null;
    /**
     * 图片方向
     */
    private int picOrient = 1;
    /**
     * 图片信息方向
     */
    private int picInfoOrient;
    /**
     * 图片来源 0相册/1相机
     */
    private int picRes;
    /**
     * 当前设备方向, 默认-1
     */
    private int orientation = -1;
    /**
     * 回退时传递的页面标识
     */
    private int pageFrom;

    /**
     * 当前显示的Bitmap
     */
    private Bitmap originalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AdapterLayoutIds.activity_camera_publish);

        // initViews must run before loadIntentData, because loadIntentData dereferences cropView
        // and may call showBitmap, which touches retakeButton.
        initViews();
        loadIntentData();
    }

    /**
     * 拉起相机页
     */
    private void returnToCamera() {
        // pageFrom is passed back so the camera page gets the same origin value this page
        // received; finishPage then closes this page.
        CameraActivity.start(this, pageFrom);
        finishPage();
    }

    /**
     * 加载Intent数据
     */
    private void loadIntentData() {
        // The cached bitmap is read before the bundle is checked, and it takes priority over
        // decoding picUrl further down.
        Bitmap bitmap = (Bitmap) ClassDataCache.takeCache(CameraPublishActivity.class.getName()).get("pic_bitmap");

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");

        // Without the "bundle" extra there is nothing to show, so the page finishes at once and no
        // views are filled.
        if (bundle == null) {
            finishPage();
            return;
        }
        // Missing keys fall back to 1 for orientation, source and page origin, so an absent
        // pic_res takes the camera path and skips the album layout; pic_info_orient falls back to
        // 0.
        picUrl = bundle.getString("pic_url");
        picOrient = bundle.getInt("pic_orient", 1);
        picInfoOrient = bundle.getInt("pic_info_orient");
        picRes = bundle.getInt("pic_res", 1);
        pageFrom = bundle.getInt("page_from", 1);

        // Only album images (picRes 0) pin the crop view above the bottom bar and cut the reserved
        // bottom height to 0 px; camera images keep the 130 dp set in initViews.
        if (picRes == 0) {
            cropView.setIsFromAlbum(true);
            configureCropLayout(cropView);
        }
        // CommCameraCropView内维护图片方向变量
        cropView.setImageOrientation(picInfoOrient, picOrient);

        // A blank picUrl falls back to the value that onSaveInstanceState stored in savedBundle,
        // if this instance has one.
        if (StringUtils.isBlank(picUrl)) {
            if (savedBundle != null) {
                picUrl = savedBundle.getString("pic_url");
            }
        }

        // Order of choice: the cached bitmap, then an async decode of picUrl, and otherwise back
        // to the camera, since there is nothing to crop.
        if (bitmap != null) {
            showBitmap(bitmap);
        } else {
            if (StringUtils.isNotBlank(picUrl)) {
                decodeImageAsync(picUrl);
            } else {
                returnToCamera();
            }
        }
    }

    /**
     * 异步解码Bitmap
     */
    private void decodeImageAsync(String picUrl) {
        // No reference to the task is kept; its result arrives through
        // BitmapLoadTask.onPostExecute, which calls showBitmap.
        new BitmapLoadTask(this).executeOnThreadPool(new String[]{picUrl});
    }

    /**
     * 初始化View
     */
    private void initViews() {
        cropView = (CommCameraCropView) findViewById(IdRes.crop_view);
        confirmButton = findViewById(IdRes.confirm_button);
        retakeButton = findViewById(IdRes.retake_button);
        rotateButton = findViewById(IdRes.rotate_button);
        orientHintView = findViewById(IdRes.orient_hint);

        confirmButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);

        // Retake stays unclickable until showBitmap has a bitmap in place.
        retakeButton.setClickable(false);
        cropView.setShowCrop(false);
        // Reserves 130 dp at the bottom of the crop area for the camera layout;
        // configureCropLayout overrides this with 0 for album images.
        cropView.setBottomHeight(DimenUtil.dp2px(getApplicationContext(), 130.f));
        cropView.setCropBoxChangedListener(this);
    }

    /**
     * 设置底部高度
     */
    private void configureCropLayout(CommCameraCropView cropView) {
        // The cast requires the crop view's parent to be a RelativeLayout; with the view placed
        // ABOVE bottom_bar the layout already keeps it clear of the bar, so the extra bottom
        // height drops to 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, IdRes.bottom_bar);
        cropView.setLayoutParams(layoutParams);
        cropView.setBottomHeight(DimenUtil.dp2px(getApplicationContext(), 0.f));
    }

    /**
     * 旋转动画
     *
     * @param target
     * @param fromDegrees
     * @param toDegrees
     */
    private void animateRotation(View target, int fromDegrees, int toDegrees) {
        if (target == null) {
            return;
        }
        // Pivots at the view centre (0.5, 0.5 relative to itself); fillAfter keeps the end angle
        // after the 300 ms run, so the next rotation starts from that angle, which rotateViews
        // derives from the old orientation.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setFillAfter(true);

        target.startAnimation(rotateAnimation);
    }

    /**
     * 显示图片
     */
    private void showBitmap(Bitmap bitmap) {
        // A null here comes from BitmapLoadTask when the path was null or decoding failed; the
        // user is told, and the page goes back to the camera.
        if (bitmap == null) {
            ToastUtils.showToast(getString(StringRes.image_load_failed));
            returnToCamera();
            return;
        }
        // originalBitmap always tracks the bitmap on screen, so rotations add up, and
        // onConfigurationChanged skips the re-decode once it is set.
        this.originalBitmap = bitmap;
        cropView.setImageBitmap(bitmap);

        retakeButton.setClickable(true);
    }

    /**
     * 旋转View
     *
     * @param newOrientation
     */
    private void rotateViews(final int newOrientation) {
        // Orientation codes map to angles: 1 and any unknown code give 0, 2 gives 90 and 3 gives
        // -90. Example: going from 2 to 3 animates each button from 90 to -90 degrees, a half
        // turn.
        int oldOrientation = orientation;
        if (oldOrientation == newOrientation) {
            return;
        }
        int fromDegrees = 0;
        int toDegrees = 0;

        switch (oldOrientation) {
            case 1:
            default:
                fromDegrees = 0;
                break;
            case 2:
                fromDegrees = 90;
                break;
            case 3:
                fromDegrees = -90;
                break;
        }

        switch (newOrientation) {
            case 3:
                toDegrees = -90;
                break;
            case 2:
                toDegrees = 90;
                break;
            case 1:
            default:
                toDegrees = 0;
                break;
        }

        animateRotation(retakeButton, fromDegrees, toDegrees);
        animateRotation(confirmButton, fromDegrees, toDegrees);
        animateRotation(rotateButton, fromDegrees, toDegrees);

        // The crop view and the field are updated on a later UI loop pass, after the button
        // animations start; the listener also writes orientation as soon as this method returns,
        // so the tip animation below still receives the old value.
        cropView.post(new Runnable() {
            @Override
            public void run() {
                cropView.setOrientation(newOrientation);
                orientation = newOrientation;
            }
        });

        // 旋转提示
        CameraUtils.startTipAnimLarge(ContextUtils.getAppContext(), orientHintView, orientation, newOrientation);
    }

    @Override
    public void onCropBoxChanged() {
        // Crop box changes are only logged; nothing is recomputed here.
        Logger.debug(TAG13, "cropBoxChanged() called");

    }

    /**
     * description: 裁剪、选框旋转 创建Bundle
     *
     * @param rectF
     * @return android.os.Bundle
     */
    public Bundle buildResultBundle(RectF rectF, int orientation) {
        // Crop bounds are written only when a rect exists, but img_orient and feed_task are always
        // written; the bottom edge goes under the key "img_buttom", which the receiver must read
        // by that exact name.
        FeedTask feedTask = new FeedTask();
        feedTask.setImageFrom(picRes);
        feedTask.setCameraFrom(pageFrom);

        Bundle result = new Bundle();
        if (rectF != null) {
            result.putFloat("img_left", rectF.left);
            result.putFloat("img_right", rectF.right);
            result.putFloat("img_top", rectF.top);
            result.putFloat("img_buttom", rectF.bottom);
        }
        result.putInt("img_orient", orientation);
        result.putSerializable("feed_task", feedTask);
        return result;
    }

    @Override
    public Context getApplicationContext() {
        // Every getApplicationContext call in this activity, including those from BitmapLoadTask
        // and the orientation monitor, returns the context from ContextUtils instead of the
        // framework's.
        return ContextUtils.getAppContext();
    }

    static class BitmapLoadTask extends ExecutorAsyncTask<String, Void, Bitmap> {
        /**
         * The SoftReference does not keep the activity alive; each callback rechecks it and gives
         * up when it has been cleared.
         */
        SoftReference<CameraPublishActivity> activityRef;

        BitmapLoadTask(CameraPublishActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // A missing path yields null, which showBitmap turns into a toast and a return to the
            // camera.
            if (params == null || params[0] == null) {
                return null;
            }
            CameraPublishActivity activity = activityRef.get();
            if (activity == null) {
                return null;
            }
            String filePathString = params[0];
            Logger.debug(TAG13, "doInBackground() called with: filePathString = [" + filePathString + "]");
            // 读取图片旋转的角度
            int degree = ImageUtils.getExifRotation(filePathString);
            Logger.debug(TAG13, "doInBackground() called with: degree = [" + degree + "]");

            Bitmap bmp = null;
            if (filePathString.contains("content://") || filePathString.contains("file://")) {
                bmp = ImageUtils.loadBitmapFromUri(Uri.parse(filePathString), DimenUtil.getScreenWidth(activity.getApplicationContext()), DimenUtil.getScreenHeight(activity.getApplicationContext()));
            } else {
                bmp = ImageUtils.loadScaledBitmap(filePathString, DimenUtil.getScreenWidth(activity.getApplicationContext()), DimenUtil.getScreenHeight(activity.getApplicationContext()));
            }

            // The EXIF angle is applied after decoding so the bitmap comes out upright; with
            // degree 0 the decoded bitmap is returned unchanged.
            return degree != 0 ? ImageUtils.rotateBitmap(bmp, degree) : bmp;
        }

        @Override
        protected void onPreExecute() {
            CameraPublishActivity activity = activityRef.get();
            // The loading indicator is shown only while the activity is alive; onPostExecute
            // dismisses it under the same check before showing the result.
            if (activity != null && !activity.isActivityDestroyed()) {
                activity.showDefaultLoading();
            }
        }

        @Override
        protected void onPostExecute(Bitmap stringBitmapMap) {
            CameraPublishActivity activity = activityRef.get();
            if (activity != null && !activity.isActivityDestroyed()) {
                activity.dismissLoading();
                activity.showBitmap(stringBitmapMap);
            }
        }

    }

    /**
     * description: button点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // 按钮点击判定
        if (ClickThrottle.isRapidClick(1000)) {
            return;
        }

        // Clicks are also dropped while the crop view reports that it is busy, so confirm, retake
        // and rotate do nothing until it is idle.
        if (cropView == null || cropView.isBusy()) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.confirm_button) {
            Analytics.addClickEvent("6602439684286464");

            submitCrop2();
        } else if (id == IdRes.retake_button) {
            Analytics.addClickEvent("6602440444700672");

            returnToCamera();
        } else if (id == IdRes.rotate_button) {
            // Rotate works on the bitmap on screen, which showBitmap then stores as
            // originalBitmap, so four taps bring the image back to its first angle; a null result
            // leaves the current image in place.
            int rotateDegree = 90;
            Bitmap bitmap = ImageUtils.rotateBitmap(originalBitmap, rotateDegree);
            if (bitmap != null) {
                showBitmap(bitmap);
            }
        }
    }

    /**
     * description: 提交裁剪
     */
    public void submitCrop2() {
        // A missing or empty crop rectangle stops the submit with a toast before any timing or
        // bitmap work happens.
        RectF rectF = cropView.getCropRect();
        if (rectF == null || rectF.isEmpty()) {
            ToastUtils.showToast(getString(StringRes.crop_rect_empty));
            return;
        }

        // The start time goes into a static field on FeedPresenter, so it is shared across
        // instances.
        FeedPresenter.startTime = System.currentTimeMillis();

        // If the crop view cannot produce a result bitmap, the page stays open and only a toast is
        // shown.
        Bitmap cropped = cropView.getResultBitmap();
        Logger.debug(TAG13, "submitCrop() called croppedBmp: " + cropped);
        if (cropped != null) {

            openSearchWithBitmap(cropped);
        } else {
            ToastUtils.showToast("\u5904\u7406\u56fe\u7247\u51fa\u9519\u4e86\uff0c\u8bf7\u518d\u5c1d\u8bd5\u4e00\u6b21\u5457");
        }
    }

    /**
     * Build FeedTask params to launch search with
     */
    private void openSearchWithBitmap(Bitmap cropped) {
        // 压入ClassDataCache
        java.util.HashMap<String, Object> classDataCache = ClassDataCache.getOrCreateCache(FeedSearchActivity.class.getName());
        // The Intent carries only the bundle; the bitmap is left in the cache keyed by
        // FeedSearchActivity's class name, under "feed_bmp".
        classDataCache.put("feed_bmp", cropped);

        // Send to FeedSearchActivity
        RectF rectF = cropView.getCropRect();
        // The crop rect is read again here, after submitCrop2 has already checked that it is
        // non-empty; the orientation is the value last set by the orientation listener.
        Bundle bundle = buildResultBundle(rectF, orientation);

        Intent intent = new Intent(this, FeedSearchActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);

        // 关闭动画
        overridePendingTransition(0, 0);

        finishPage();
    }

    // 配置变化时重新读取图片
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The image is decoded again from picUrl on a configuration change only while no bitmap
        // is shown yet and picUrl is not blank.
        if (originalBitmap == null && StringUtils.isNotBlank(picUrl)) {
            decodeImageAsync(picUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(TAG13, "onKeyDown() called with: keyCode = [" + keyCode + "], event = [" + event + "]");
        // Only the back key returns to the camera and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToCamera();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener in onPause pairs with adding it in onResume, so rotations made
        // while paused are missed, and the next callback animates from the last stored
        // orientation.
        OrientationMonitor.getInstance(getApplicationContext()).removeOrientationListener(orientationListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        OrientationMonitor.getInstance(getApplicationContext()).addOrientationListener(orientationListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pic_url", picUrl);
        // Kept in a field so that loadIntentData can recover picUrl when the bundle's value is
        // blank.
        savedBundle = outState;
    }

    private OrientationMonitor.OrientationListener orientationListener = new OrientationMonitor.OrientationListener() {
        @Override
        public void onOrientationChanged(int curOrientation) {
            Logger.verbose(TAG13, "onOrientationChanged orient : " + curOrientation);
            // Repeated callbacks with an unchanged orientation are dropped before any animation;
            // the assignment below makes the new value current at once, ahead of the one that
            // rotateViews posts.
            if (orientation == curOrientation) {
                return;
            }
            rotateViews(curOrientation);
            orientation = curOrientation;
        }
    };

    private Bundle savedBundle;

    @Override
    protected String getHubbleTag() {
        return "6602439031547904";
    }
}
