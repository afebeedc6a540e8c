/*
 * Switches between a sliding loading bar and a result panel with a background and message by
 * toggling two child containers. init inflates the layout, caches the child views, scales the icon
 * to screen width and wires a tap that opens a route. startLoading and showResult each make the
 * view visible and call stopAnimations first. hide stops both animations and removes the view from
 * layout.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.Logger;

import app.ids.AdapterLayoutIds;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.StyleableIds;

/**
 * Loading view with a sliding loading animation and a result state.
 */
public class FeedLoadingView extends FrameLayout {
    private final static String TAG = FeedLoadingView.class.getSimpleName();
    private View resultContainer;
    private TextView messageText;
    private TextView uploadStatusText;
    private ImageView loadingImage;
    private ImageView iconImage;
    private ImageView backgroundImage;
    private FrameLayout contentLayout;
    private AnimationDrawable frameAnimation;
    private Animation loadingAnimation;
    private Runnable hideRunnable;
    private Context context;

    public FeedLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FeedLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void updateIcon() {
        // The cast requires a BitmapDrawable resource, and its bitmap is then scaled to the screen
        // width.
        BitmapDrawable icon = (BitmapDrawable) getResources().getDrawable(DrawableRes.loadingIcon);
        Bitmap mBitmap = icon.getBitmap();
        Bitmap resultBmp = scaleBitmap(mBitmap, DimenUtil.getScreenWidth(context));
        iconImage.setImageBitmap(resultBmp);
    }

    private void init(Context context, AttributeSet attrs) {
        // Set first because updateIcon below reads this field.
        this.context = context;
        // Stays -1 when attrs is null or the attribute is absent, and the background is then left
        // as inflated.
        int inMainResource = -1;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.trackIds);
            inMainResource = a.getResourceId(StyleableIds.typeZero, -1);
            a.recycle();
        }
        LayoutInflater.from(context).inflate(AdapterLayoutIds.feedLoadingView, this);
        resultContainer = findViewById(IdRes.resultContainer);
        backgroundImage = findViewById(IdRes.backgroundImage);
        messageText = findViewById(IdRes.messageText);
        uploadStatusText = findViewById(IdRes.uploadStatusText);
        contentLayout = findViewById(IdRes.contentLayout);
        loadingImage = findViewById(IdRes.loadingImage);
        iconImage = findViewById(IdRes.iconImage);
        updateIcon();
        if (inMainResource != -1) {
            // If the load fails or runs out of memory, the error is logged and the inflated
            // background stays.
            try {
                backgroundImage.setBackgroundResource(inMainResource);
            } catch (OutOfMemoryError e) {
                Logger.logThrowable(TAG, e);
            } catch (Exception ex) {
                Logger.logThrowable(TAG, ex);
            }
        }
        // Only an AnimationDrawable background gives stopAnimations a frame animation to stop.
        Drawable drawable = backgroundImage.getBackground();
        if (drawable instanceof AnimationDrawable) {
            frameAnimation = (AnimationDrawable) drawable;
        }
        uploadStatusText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle flags as repeats are ignored.
                if (!ClickThrottle.isDoubleClick()) {
                    ARouter.getInstance()
                            .build("/app/question_source")
                            .navigation(FeedLoadingView.this.context);
                }
            }
        });
    }

    /**
     * One factor, newWidth over the original width, scales both axes and keeps the aspect ratio:
     * 540x300 with newWidth 1080 gives factor 2.0 and a 1080x600 result.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    public void hide() {
        // hideRunnable is never assigned in this class; hide() stops animations and hides the view.
        stopAnimations();
        setVisibility(GONE);
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
        }
    }

    public void showResult(int resId, String message) {
        setVisibility(VISIBLE);
        stopAnimations();
        // As in init, a failed background load is only logged, so the result panel still appears.
        try {
            findViewById(IdRes.backgroundImage).setBackgroundResource(resId);
        } catch (OutOfMemoryError e) {
            Logger.logThrowable(TAG, e);
        } catch (Exception ex) {
            Logger.logThrowable(TAG, ex);
        }
        // A null message keeps the previously shown text.
        if (message != null) {
            messageText.setText(message);
        }
        resultContainer.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void startLoading(Context context) {
        setVisibility(VISIBLE);
        stopAnimations();
        resultContainer.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // Slides from a quarter screen width left to a full screen width right; on a 1080 px
        // screen, integer division gives -270 to 1080.
        loadingAnimation = new TranslateAnimation(-DimenUtil.getScreenWidth(context) / 4, DimenUtil.getScreenWidth(context),
                0, 0);
        // Each pass lasts 1200 ms, and the animation repeats until stopAnimations cancels it.
        loadingAnimation.setDuration(1200);
        loadingAnimation.setFillAfter(true);
        loadingAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        loadingAnimation.setInterpolator(context, android.R.interpolator.decelerate_cubic);
        loadingImage.startAnimation(loadingAnimation);
    }

    public void stopAnimations() {
        if (frameAnimation != null) {
            frameAnimation.stop();
            // The reference is dropped, so later calls only cancel the slide.
            frameAnimation = null;
        }
        if (loadingAnimation != null && loadingImage != null) {
            loadingAnimation.cancel();
            // Clearing is needed because fill-after would otherwise keep the image at its end
            // position.
            loadingImage.clearAnimation();
        }
    }

    public void setUploadResStatus(boolean btnVisible) {
        if (uploadStatusText != null) {
            // GONE frees the button's layout space.
            uploadStatusText.setVisibility(btnVisible ? View.VISIBLE : View.GONE);
        }
    }
}
