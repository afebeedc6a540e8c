/*
 * Full-screen image viewer that grows from the position and size of a tapped ImageView and shrinks
 * back into it. launch records the source view's screen location and size in the Intent, and
 * onCreate feeds them to a CommSmoothImageView, starts loading the URL, and plays the enter
 * transform once either the image or a failure drawable is set. Back, or a tap on the image,
 * starts the exit transform, and the activity finishes only when the view reports mode 2. The
 * destroyed2 flag stops load callbacks that arrive late from touching the view after onDestroy.
 */
package com.dorraria.feed.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.image.ImageLoader;
import com.dorraria.comm.util.Logger;
import com.dorraria.feed.view.CommSmoothImageView;

import app.ids.DrawableRes;

/**
 * description: 平滑过渡的图片查看页
 */
public class CommSmoothImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG14 = CommSmoothImageActivity.class.getSimpleName();
    private CommSmoothImageView imageView = null;
    private boolean destroyed2 = false;

    /**
     * description: 静态启动
     *
     * @param url         图片url
     * @param imageView   触发图片点击动画的控件
     * @param curActivity 当前Activity
     * @return void
     */
    public static void launch(Activity curActivity, ImageView imageView, String url) {
        // getLocationOnScreen fills x at index 0 and y at index 1; if the view has not been laid
        // out yet, its width and height read 0.
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        Intent intent = new Intent(curActivity, CommSmoothImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("image_url", url);
        intent.putExtra("location_x", location[0]);
        intent.putExtra("location_y", location[1]);
        intent.putExtra("image_width", imageView.getWidth());
        intent.putExtra("image_height", imageView.getHeight());
        curActivity.startActivity(intent);
        // Turning off the system transition leaves the view's own transform as the only visible
        // animation.
        curActivity.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // The listener is replaced on each back press, and finish runs only when the view reports
        // mode 2 after transformOut.
        imageView.setOnTransformListener(new CommSmoothImageView.OnTransformListener() {
            @Override
            public void onTransform(int mode) {
                if (mode == 2) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
        imageView.transformOut();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras default to 0 and are handed to setOriginalInfo as zeros.
        int locationX = intent.getIntExtra("location_x", 0);
        int locationY = intent.getIntExtra("location_y", 0);
        int ivWidth = intent.getIntExtra("image_width", 0);
        int ivHeight = intent.getIntExtra("image_height", 0);

        Logger.debug(TAG14, "onCreate() called with: locationX = [" + locationX + "], locationY = " + locationY);
        Logger.debug(TAG14, "onCreate() called with: imageWidth = [" + ivWidth + "], imageHeight = " + ivHeight);

        final String url = intent.getStringExtra("image_url");

        imageView = new CommSmoothImageView(this);
        imageView.setOriginalInfo(ivWidth, ivHeight, locationX, locationY);
        // -1 by -1 is MATCH_PARENT in both directions, so the view fills the window.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);

        ImageLoader.loadImage2(getApplicationContext(), url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadFailed(String url) {
                // Both callbacks check destroyed2 first because the load can finish after
                // onDestroy; a failed load still plays the enter transform, using the placeholder
                // drawable.
                if (destroyed2) {
                    return;
                }
                //noinspection deprecation
                imageView.setImageDrawable(getResources().getDrawable(DrawableRes.load_failed_image));
                imageView.transformIn();
            }

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                if (destroyed2) {
                    return;
                }
                imageView.setImageBitmap(bitmap);
                imageView.transformIn();
            }
        });
        // The view becomes the content after the load has started; the callbacks touch only
        // imageView, which already exists at that point.
        setContentView(imageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, and read only by the image load callbacks.
        destroyed2 = true;
    }
}
