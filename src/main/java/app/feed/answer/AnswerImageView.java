/*
 * Builds and drives the answer area of a feed item. The constructor inflates either a text layout
 * or an image layout into the image container and starts the loading indicator. showSuccess,
 * showFailure and showEmpty pass an icon, a tip and an upload flag to the loading view, and
 * removeLoadingView stops that view and removes it. contentHeight is computed by fitImage in image
 * mode and by setTitle in text mode, and getContentHeight reports it. animateImageToTarget hides
 * the real image, plays a 600 ms animation on a separate stubbed copy, removes the copy when it
 * ends, and then shows the image again.
 */
package app.feed.answer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.ImageUtils;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.feed.view.FeedLoadingView;

import app.ids.AdapterLayoutIds;
import app.ids.DrawableIds;
import app.ids.DrawableIds2;
import app.ids.IdRes;

public class AnswerImageView  {

    private Context context;
    private ImageView imageView;
    private ViewGroup container;
    private FeedLoadingView waitView;
    private TextView textView;
    //content height to adjust
    private int contentHeight;


    /**
     * type 1 selects the text layout and any other value selects the image layout, so exactly one
     * of textView and imageView is non-null. Both layouts go into the imageContainer frame, but
     * their views are looked up from the whole container.
     */
    public AnswerImageView(Context context, ViewGroup answerImageView, int type) {
        this.context = context;
        this.container = answerImageView;

        FrameLayout wp=(FrameLayout)container.findViewById(IdRes.imageContainer);
        if (type == 1) {//答案为文字，新增一个文字显示容器
            LayoutInflater.from(context).inflate(AdapterLayoutIds.textAnswerLayout, wp);
            textView = (TextView) this.container.findViewById(IdRes.titleText);
        } else {
            LayoutInflater.from(context).inflate(AdapterLayoutIds.imageAnswerLayout, wp);
            imageView = (ImageView) this.container.findViewById(IdRes.answerImage);
        }

        // The loading view is found on the container rather than in the inflated layout, and it
        // starts animating at construction.
        this.waitView = (FeedLoadingView) this.container.findViewById(IdRes.loadingView);
        waitView.startLoading(this.context);
    }

    private void showLoadingState(int drawableId, String tip) {
        if (this.waitView != null) {
            this.waitView.showResult(drawableId, tip);
        }
    }

    /**
     * Passes whether the result counts as a success; only showSuccess passes true.
     */
    private void setUploadStatus(boolean a) {
        if (this.waitView != null) this.waitView.setUploadResStatus(a);
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    /**
     * Animations are stopped first. Removal is posted so it runs after the current pass, and
     * removeViewInLayout removes the view without requesting a new layout.
     */
    public void removeLoadingView() {
        stopLoading();


        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeViewInLayout(waitView);
                waitView.hide();
            }
        });
    }

    public void showFailure(String tipText) {
        showLoadingState(DrawableIds2.failureIcon, tipText);
        setUploadStatus(false);
    }

    public void showEmpty(String tipText) {
        showLoadingState(DrawableIds2.emptyIcon, tipText);
        setUploadStatus(false);
    }

    public void resumeLoading() {
        if (this.waitView != null) {
            this.waitView.startLoading(this.context);
        }
    }

    public void showSuccess(String tipText) {
        showLoadingState(DrawableIds2.successIcon, tipText);
        setUploadStatus(true);
    }


    /**
     * Needs image mode because it sizes imageView. The height is fitted to the screen width and
     * bounded between 88dp and a third of the screen height, so a 1920px-tall screen caps it at
     * 640px. A null bitmap leaves contentHeight unchanged and the callback is not called.
     */
    public void fitImage(Bitmap bitmap, ImageLoadCallback imageLoadCallback) {
        if (bitmap != null) {
            int maxHeght = DimenUtil.getScreenHeight(ContextUtils.getAppContext()) / 3;
            int minHeight = DimenUtil.dp2px(ContextUtils.getAppContext(), 88);
            contentHeight = ImageUtils.fitImageHeight(bitmap, imageView, DimenUtil.getScreenWidth(ContextUtils.getAppContext()), maxHeght, minHeight);
            imageLoadCallback.onImageSized(bitmap, contentHeight);
        }
    }

    /**
     * The source rectangle is given by actualLeft to actualBottom. The ViewStub is found by its id
     * only before its first inflation, so this runs once per instance.
     */
    public void animateImageToTarget(Bitmap bitmap, int imageHeight,int direction, float
            actualLeft, float actualTop, float actualRight, float actualBottom) {
        // The real image stays hidden until onAnimationEnd makes it visible again.
        imageView.setVisibility(View.INVISIBLE);
        final ImageView animatedView;
        ((ViewStub) this.container.findViewById(IdRes.animatedImageStub)).inflate();
        animatedView = (ImageView) this.container.findViewById(IdRes.animatedImage);
        animatedView.setImageBitmap(bitmap);
        ViewGroup.LayoutParams layoutParams=animatedView.getLayoutParams();
        // The copy takes the caller's imageHeight so its final frame matches the real image's
        // size.
        layoutParams.height=imageHeight;
        animatedView.setLayoutParams(layoutParams);

        int screenWidth = DimenUtil.getScreenWidth(this.context);
        float scaleTo = 0;
        // statusHeight is subtracted from the source's top or bottom, so vertical start offsets
        // are measured below that inset.
        int statusHeight = this.context.getResources().getDimensionPixelSize(DrawableIds.thirdDrawableId);
        float fromYDelta = 0;
        float toYDelta = 0;
        float fromXDelta=0;
        float toXDelta=0;

        float rotation=0;
        // direction sets the start pose. 0 and any unknown value start at full size with no
        // offset. 1 starts unrotated, scaled by source width over screen width, at the source's
        // top-left; a 540px source on a 1080px screen gives scaleTo 0.5. 2 and 3 start rotated by
        // 90 and -90 degrees, scaled by source height, and anchored at the top-right and
        // bottom-left respectively.
        switch (direction) {
            default:
            case 0:
                scaleTo=1.0f;
                break;
            case 1:
                scaleTo=(float)(actualRight-actualLeft)/screenWidth;
                fromYDelta=actualTop-statusHeight;
                fromXDelta=actualLeft;
                break;
            case 2:
                scaleTo=(float)(actualBottom-actualTop)/screenWidth;
                rotation=90f;
                fromYDelta=actualTop-statusHeight;
                fromXDelta=actualRight;
                break;
            case 3:
                scaleTo=(float)(actualBottom-actualTop)/screenWidth;
                rotation=-90f;
                fromYDelta=actualBottom-statusHeight;
                fromXDelta=actualLeft;
                break;
        }

        // The set shares one interpolator. Every part pivots at the view's top-left (absolute 0,0)
        // and ends at identity: scale 1, rotation 0, translation 0. The copy therefore finishes at
        // its laid-out position.
        AnimationSet animationSet = new AnimationSet(true);
        Animation rotateAnimation = new RotateAnimation(rotation,0,
                Animation.ABSOLUTE,0
                ,Animation.ABSOLUTE,0);
        Animation anim = new ScaleAnimation(scaleTo, 1, scaleTo, 1,
               Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animationSet.addAnimation(anim);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(new TranslateAnimation(TranslateAnimation.ABSOLUTE , fromXDelta, TranslateAnimation.ABSOLUTE, toXDelta,
                TranslateAnimation.ABSOLUTE, fromYDelta, TranslateAnimation.ABSOLUTE, toYDelta));
        // The set's duration applies to all three child animations.
        animationSet.setDuration(600);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation drops the final transform. Removal is posted so the hierarchy is
                // not changed while this callback is still being dispatched.
                if (animatedView != null) {
                    animatedView.clearAnimation();
                    if (container != null) {
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                container.removeViewInLayout(animatedView);

                            }
                        });
                    }
                }

                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        animatedView.startAnimation(animationSet);
    }

    //set title content
    public void setTitle(String title) {
        // Blank titles are ignored, so the previous text and contentHeight are kept.
        if (StringUtils.isBlank(title)) return;
        if (textView != null) {
            textView.setText(title);
            // The text is measured at most one screen wide with unbounded height, so getLineCount
            // reflects the real wrapping.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(DimenUtil.getScreenWidth(context), View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(widthSpec, heightSpec);

            int tempHeight = DimenUtil.getDimenPx(DrawableIds.firstDrawableId);
            // Up to 5 lines use the fixed dimension. From 6 lines on, the height is clipped to 5
            // line heights plus 16dp; for example, 40px lines give 200px plus 16dp.
            if (textView.getLineCount() > 5) {
                tempHeight = textView.getLineHeight() * 5 + DimenUtil.dp2px(context, 16);
            }

            contentHeight = tempHeight;

            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.height = tempHeight;
            textView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Receives the bitmap and its fitted height synchronously from fitImage.
     */
    public interface ImageLoadCallback {
        void onImageSized(Bitmap bitmap, int contentHeight);
    }

    /**
     * Only stops the animation; the loading view stays attached, unlike with removeLoadingView.
     */
    public void stopLoading() {
        if (waitView != null) {
            waitView.stopAnimations();
        }
    }
}
