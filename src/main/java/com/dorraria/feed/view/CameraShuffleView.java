/*
 * Shutter-flash overlay that paints a blurred white frame around its edges, with thickness and
 * opacity following a sine-shaped offset. A main-thread handleMessage advances a progress counter,
 * recomputes the offset and fires the listener at the midpoint and end of the curve. onDraw reads
 * that shared offset on each redraw. The view starts hidden.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * 快门效果
 */
public class CameraShuffleView extends View {
    private static final int INTERVAL = 1;
    private float progress = 1;
    private int offset = 0;
    private Paint paint = new Paint();
    private DisplayMetrics displayMetrics;
    private ShuffleAnimationListener listener;


    public CameraShuffleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x00000000);
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // the handler is not kept anywhere, so nothing posts messages to it
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final int frequency = 50;
                final int min_value = 50; // 振幅偏移量
                final int max_value = min_value + getHeight() / 2;
                double per = progress * Math.PI / (2 * frequency);
                // offset = max_value × sin(progress·π/100): with height 800, max_value is 450, so
                // progress 50 gives the peak 450 and progress 100 brings it back to 0.
                offset = (int) (max_value * Math.sin(per));
                // At the peak the step shrinks to 0.025, so progress stays in the integer 50 for
                // about forty messages and onShuffleMidpoint fires on each of them.
                if ((int) progress == 50) {
                    if (listener != null) {
                        listener.onShuffleMidpoint();
                    }
                    progress += 0.025F;
                } else if ((int) progress >= 100) {
                    if (listener != null) {
                        listener.onShuffleEnd();
                    }
                    progress += 0.4F;
                } else {
                    progress = progress + INTERVAL;
                }
                invalidate();
            }
        };
        initPaint();
        setVisibility(GONE);
    }

    private void initPaint() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // Blur radius of 5 dp in pixels softens the stroke edge; the color and width set here are
        // replaced on every draw.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(5 * displayMetrics.density, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blurMaskFilter);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        final int min_value = 50; // 振幅偏移量
        final int max_value = min_value + getHeight() / 2;

        float scale = offset * 1.0f / max_value;
        // Addition binds tighter than &, so alpha = (155·scale + 100) masked to a byte: scale 0
        // gives 100, scale 1 gives 255.
        int alpha = (int) (155 * scale) + 100 & 0xFF;
        int rgb = 0xFFFFFF;
        paint.setColor((alpha << 24) | rgb);
        // Stroke width grows from 0 to 20 dp with scale, so the frame is thickest at the midpoint.
        paint.setStrokeWidth(20 * displayMetrics.density * scale);

        canvas.drawRect(-0, -0, width, height, paint);
    }

    public interface ShuffleAnimationListener {
        void onShuffleMidpoint();

        void onShuffleEnd();
    }
}
