/*
 * Draws a full grey ring as the track, then an arc over it whose sweep follows the progress value.
 * setProgress is the only way the value changes, and each change asks for a redraw.
 */
package com.dorraria.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorraria.comm.ColorIds;

/**
 * A ring filled clockwise from the top by the progress (0-100) over a grey track.
 */
public class CircularProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both rings are 8dp thick, converted with the display density, so the ring keeps its look
        // across screens.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#FFEEEEEE"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(context.getResources().getColor(ColorIds.colorPrimary));
    }

    public int getProgress() {
        return progress;
    }

    /** Kept within 0-100. */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the ring's outer edge inside the view. A non-square
        // view gives an oval ring.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Angle -90 is twelve o'clock, and the sweep is progress times 3.6 degrees, so a progress
        // of 25 gives 90 degrees, ending at three o'clock.
        canvas.drawArc(oval, -90, progress * 360f / 100, false, progressPaint);
    }
}
