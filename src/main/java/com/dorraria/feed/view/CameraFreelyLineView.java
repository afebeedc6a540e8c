/*
 * Overlay that draws two vertical and two horizontal white lines splitting its area into thirds,
 * recomputed from the current size on each draw, and never consumes touches.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 *  * 四条直线
 */
public class CameraFreelyLineView extends View {

    /**
     * Shared white, anti-aliased paint built once in the constructors so onDraw allocates nothing.
     */
    private Paint paint;
    private int verticalLine1X;
    private int verticalLine2X;
    private int horizontalLine1Y;
    private int horizontalLine2Y;

    public CameraFreelyLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CameraFreelyLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {


        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);//消除锯齿
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Integer division puts lines at whole pixels: a 1000-pixel width gives x = 333 and 666, a
        // 1080 width gives 360 and 720.
        verticalLine1X = width / 3;
        verticalLine2X = width * 2 / 3;


        horizontalLine1Y = height / 3;
        horizontalLine2Y = height * 2 / 3;

        //绘画垂直的两条线
        canvas.drawLine(verticalLine1X, 0, verticalLine1X, height, paint);
        canvas.drawLine(verticalLine2X, 0, verticalLine2X, height, paint);
        //绘画水平的两条线
        canvas.drawLine(0, horizontalLine1Y, width, horizontalLine1Y, paint);
        canvas.drawLine(0, horizontalLine2Y, width, horizontalLine2Y, paint);


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves each touch unhandled, so it goes on to views beneath or to the
        // parent and the grid never blocks them.
        return false;
    }


}
