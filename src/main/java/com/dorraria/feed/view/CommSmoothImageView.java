/*
 * Animates the view between the rectangle of the tapped image and its own full bounds. A single
 * fraction from 0 to 1 runs for 300 ms and drives the scale, the translation and the alpha of the
 * black background. setOriginalInfo must come before transformIn or transformOut; until it is set,
 * or until layout gives the view a size, only the background fades and the image stays unscaled.
 */
package com.dorraria.feed.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * Full-screen image that grows out of the rectangle of the image the user tapped (transformIn) and
 * shrinks back into it (transformOut); the listener hears mode 1 when the growing ends and mode 2
 * when the shrinking ends.
 */
public class CommSmoothImageView extends ImageView {
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    /**
     * Milliseconds.
     */
    private static final long DURATION = 300;

    private int originalWidth;
    private int originalHeight;
    /**
     * Screen coordinates, compared with getLocationOnScreen in applyFraction.
     */
    private int originalX;
    private int originalY;
    private OnTransformListener transformListener;

    public CommSmoothImageView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The tapped image's size and its position on screen.
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalX = locationX;
        originalY = locationY;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.transformListener = listener;
    }

    public void transformIn() {
        animateTransform(0f, 1f, STATE_TRANSFORM_IN);
    }

    public void transformOut() {
        animateTransform(1f, 0f, STATE_TRANSFORM_OUT);
    }

    /**
     * fraction 0 is the tapped rectangle, 1 the whole view.
     */
    private void animateTransform(float from, float to, final int mode) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Applies the final fraction explicitly so that the view ends exactly at its
                // target, also when the animator is cancelled, which likewise reaches
                // onAnimationEnd.
                applyFraction(to);
                if (transformListener != null) {
                    transformListener.onTransform(mode);
                }
            }
        });
        animator.start();
    }

    private void applyFraction(float fraction) {
        int width = getWidth();
        int height = getHeight();
        // Without both sizes no start scale can be derived, so the view stays at full size.
        if (width == 0 || height == 0 || originalWidth == 0 || originalHeight == 0) {
            setScaleX(1f);
            setScaleY(1f);
            setTranslationX(0f);
            setTranslationY(0f);
            getBackground().setAlpha((int) (255 * fraction));
            return;
        }
        // Example: a 200x150 image in a 1000x750 view starts at scale 0.2, and at fraction 0.5 the
        // scale is 0.2 + 0.8 * 0.5 = 0.6.
        float startScaleX = (float) originalWidth / width;
        float startScaleY = (float) originalHeight / height;
        // Scaling about the top-left corner makes the translation place that corner exactly on the
        // tapped image's corner.
        setPivotX(0f);
        setPivotY(0f);
        setScaleX(startScaleX + (1f - startScaleX) * fraction);
        setScaleY(startScaleY + (1f - startScaleY) * fraction);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Subtracting the current translation gives the untranslated screen position; the offset
        // then shrinks linearly, e.g. originalX 100, untranslated x 0 and fraction 0.25 give 75.
        setTranslationX((originalX - (location[0] - getTranslationX())) * (1f - fraction));
        setTranslationY((originalY - (location[1] - getTranslationY())) * (1f - fraction));
        // The background goes from transparent over the tapped rectangle to opaque at full size.
        getBackground().setAlpha((int) (255 * fraction));
    }

    public interface OnTransformListener {
        void onTransform(int mode);
    }
}
