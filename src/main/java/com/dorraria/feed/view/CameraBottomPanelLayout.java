/*
 * Camera control strip that inflates its own child layout and sends clicks on the shutter, flash,
 * switch-camera buttons and panel text to one handler. That handler passes each recognised click
 * on to a listener set from outside, and drops clicks that arrive before a listener exists. The
 * same listener can also take touch events through onTouch. Callers can spin the three buttons to
 * follow device rotation, hide the text row and change the shutter background.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraria.comm.util.ClickThrottle;

import app.feed.res.FeedIds;
import app.feed.res.FeedLayouts;
import android.animation.ObjectAnimator;

public class CameraBottomPanelLayout extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private ImageView takeCameraView;
    private ImageView switchCameraButton;
    private ImageView flashButton;
    private TextView panelText;
    private LinearLayout panelTextLayout;
    /**
     * Receives every forwarded click and touch; while null, onClick returns at once and onTouch
     * reports the event as consumed.
     */
    private CameraBottomPanelListener cameraBottomPanelListener;

    public CameraBottomPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraBottomPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // lookups below resolve within this panel and must come after it.
        LayoutInflater.from(context).inflate(FeedLayouts.cameraBottomPanel, this);
        panelText = findViewById(FeedIds.panelText);
        takeCameraView = findViewById(FeedIds.takeCamera);
        switchCameraButton = findViewById(FeedIds.switchCamera);
        flashButton = findViewById(FeedIds.flash);
        panelTextLayout = findViewById(FeedIds.panelTextLayout);

        takeCameraView.setOnClickListener(this);
        panelText.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
    }


    /**
     * Only the three buttons turn; the text row keeps its orientation.
     */
    public void rotateViews(int fromDegrees, int toDegrees) {
        rotateView(switchCameraButton, fromDegrees, toDegrees);
        rotateView(takeCameraView, fromDegrees, toDegrees);
        rotateView(flashButton, fromDegrees, toDegrees);
    }

    public void rotateView(View v, int fromDegrees, int toDegrees) {
        if (v == null) {
            return;
        }
        // Animates the rotation property over 300 ms, for example from 0 to 90 degrees, starting
        // at fromDegrees whatever the view's current angle.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", fromDegrees, toDegrees);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // With no listener the throttle is not consulted; otherwise
        // ClickThrottle.isRapidClick(1000) decides whether this tap is dropped as a rapid click.
        if (null == cameraBottomPanelListener || ClickThrottle.isRapidClick(1000)) {
            return;
        }
        int id = v.getId();
        // Only these three ids map to listener calls; any other id, such as the panel text, falls
        // through without a call.
        if (id == FeedIds.takeCamera) {
            cameraBottomPanelListener.onTakePhotoClick();
        } else if (id == FeedIds.flash) {
            cameraBottomPanelListener.onFlashClick();
        } else if (id == FeedIds.switchCamera) {
            cameraBottomPanelListener.onSwitchCameraClick();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Defers the consume decision to the listener; without one the event counts as handled.
        if (null != cameraBottomPanelListener) {
            return cameraBottomPanelListener.onPanelTouch2(v, event);
        }
        return true;
    }

    public void setOnCameraBottomPanelListener(CameraBottomPanelListener cameraBottomPanelListener) {
        this.cameraBottomPanelListener = cameraBottomPanelListener;
    }

    /**
     * 设置拍照view下面的文字显示与否
     * visibility  可选值有:  VISIBLE  INVISIBLE  GONE
     */
    public void setPanelTextLayoutVisable(int visibilityState) {
        panelTextLayout.setVisibility(visibilityState);
    }

    public void setTakeCameraViewBg(Drawable drawable) {
        takeCameraView.setBackgroundDrawable(drawable);
    }


    public interface CameraBottomPanelListener {
        void onTakePhotoClick();

        void onSwitchCameraClick();

        void onFlashClick();

        boolean onPanelTouch2(View v, MotionEvent event);
    }
}
