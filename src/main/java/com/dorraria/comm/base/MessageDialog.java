/*
 * Confirm dialog with an optional title, message and icon and one or two buttons. The constructors
 * only store values; views are inflated and bound in onCreate, so setPositiveText and
 * setNegativeText work only once the dialog has been created, while listeners can be set at any
 * time. Clicks on either button go to onClick, which forwards to the matching listener or
 * dismisses the dialog when none is set. applyWindowLayout then sizes and centers the window.
 */
package com.dorraria.comm.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.comm.DimenIds;
import com.dorraria.comm.LayoutIds2;
import com.dorraria.comm.ViewIds;
import com.dorraria.comm.statusBar.StatusBarView;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;

public class MessageDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String message;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private int iconRes;
    private boolean singleButton;
    private TextView titleView;
    private TextView messageView;
    private View contentView;
    private ImageView iconView;
    private LinearLayout buttonLayout;
    private TextView positiveButton;
    private TextView negativeButton;
    private Context appContext;

    /**
     * Two-button dialog without an icon.
     */
    public MessageDialog(Context context, String title, String message) {
        this(context, title, message, false);
    }

    /**
     * Cancelable with back and without a cancel listener; iconRes stays 0, so onCreate hides the
     * icon view.
     */
    public MessageDialog(Context context, String title, String message, boolean singleButton) {
        super(context, true, (DialogInterface.OnCancelListener) null);
        this.appContext = context.getApplicationContext();
        this.title = title;
        this.message = message;
        this.singleButton = singleButton;
    }

    public MessageDialog(Context context, String title, String message, int iconRes, boolean singleButton) {
        super(context, true, (DialogInterface.OnCancelListener) null);
        this.appContext = context.getApplicationContext();
        this.title = title;
        this.message = message;
        this.iconRes = iconRes;
        this.singleButton = singleButton;
    }

    private void applyWindowLayout() {
        WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.copyFrom(getWindow().getAttributes());
        // In landscape the width is taken from DimenUtil.getScreenHeight; in portrait it fills the
        // parent.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            windowLayoutParams.width = DimenUtil.getScreenHeight(ContextUtils.getAppContext());
        } else {
            windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        windowLayoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(windowLayoutParams);
        // Height excludes the status bar, e.g. 2340 - 80 = 2260; only a result of exactly 0 falls
        // back to MATCH_PARENT.
        int height = DimenUtil.getScreenHeight(ContextUtils.getAppContext()) - StatusBarView.getStatusBarHeight(getContext());
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height);
    }

    /**
     * Needs onCreate to have run, since negativeButton is found there and is null before; the same
     * holds for setPositiveText.
     */
    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    /**
     * With a listener set, a confirm click no longer dismisses by itself; the listener gets the
     * dialog and must dismiss it.
     */
    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm passes 1 and cancel passes 0 as the which argument; clicks on any other id are
        // ignored.
        int id = v.getId();
        if (id == ViewIds.dialogConfirm) {
            if (positiveListener != null) {
                positiveListener.onClick(this, 1);
            } else {
                dismiss();
            }
        } else if (id == ViewIds.dialogCancel) {
            if (negativeListener != null) {
                negativeListener.onClick(this, 0);
            } else {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the default window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView = LayoutInflater.from(appContext).inflate(LayoutIds2.messageDialog, null);
        setContentView(contentView);

        buttonLayout = findViewById(ViewIds.dialogButtonLayout);
        titleView = (TextView) findViewById(ViewIds.dialogTitle);
        messageView = (TextView) findViewById(ViewIds.dialogMessage);
        iconView = (ImageView) findViewById(ViewIds.dialogIcon);
        // An empty or null title or message hides its view instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // iconRes of 0 means no icon, the default for the constructors that take none.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
        positiveButton = (TextView) findViewById(ViewIds.dialogConfirm);
        positiveButton.setOnClickListener(this);
        negativeButton = (TextView) findViewById(ViewIds.dialogCancel);
        negativeButton.setOnClickListener(this);
        // Single-button mode hides cancel and the divider, gives confirm side margins of
        // singleButtonMargin, then gives the button row a bottom margin of
        // singleButtonBottomMargin.
        if (singleButton) {
            negativeButton.setVisibility(View.GONE);
            findViewById(ViewIds.dialogDivider).setVisibility(View.GONE);
            LinearLayout.LayoutParams btLayoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            int margin = (int) appContext.getResources().getDimension(DimenIds.singleButtonMargin);
            btLayoutParams.leftMargin = btLayoutParams.rightMargin = margin;
            positiveButton.setLayoutParams(btLayoutParams);

            LinearLayout.LayoutParams actionLayoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            actionLayoutParams.bottomMargin= (int) appContext.getResources().getDimension(DimenIds.singleButtonBottomMargin);
            buttonLayout.setLayoutParams(actionLayoutParams);
        }
        applyWindowLayout();
    }
}
