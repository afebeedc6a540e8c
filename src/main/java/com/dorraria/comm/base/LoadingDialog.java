/*
 * Untitled progress dialog showing a message, built from an inflated layout. The constructor
 * inflates the content at once, so the no-title feature is requested before it, as Android
 * requires; window placement waits for onCreate. showMessage sets the text and shows the dialog
 * only while an owner Activity exists and is not finishing, so a dialog built from a non-Activity
 * context is never shown by it.
 */
package com.dorraria.comm.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorraria.comm.DimenIds;
import com.dorraria.comm.LayoutIds2;
import com.dorraria.comm.ViewIds;

public class LoadingDialog extends Dialog {
    private TextView messageView;
    private Context appContext;
    private View contentView;
    private ViewGroup.LayoutParams anchorParams;
    private boolean centered;

    public LoadingDialog(Context context) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        appContext = context.getApplicationContext();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    /**
     * With anchor params, the window is either centered by gravity or offset so the loadingSize
     * square sits in the anchor's middle: width 1080 and size 120 give x = 540 - 60 = 480, with
     * alpha and size copied from the current window. Without them the current attributes are
     * copied and centered. Either way the background is made transparent and dimming is turned
     * off.
     */
    private void updateWindowPosition() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (anchorParams != null) {
            contentView.measure(0, 0);
            float contentWidth = appContext.getResources().getDimension(DimenIds.loadingSize);
            if (centered) {
                params.gravity = Gravity.CENTER;
            } else {
                params.x = anchorParams.width / 2 - (int) (contentWidth / 2);
                params.y = anchorParams.height / 2 - (int) (contentWidth / 2);

            }
            WindowManager.LayoutParams contentLayoutParams = getWindow().getAttributes();
            params.alpha = contentLayoutParams.alpha;
            params.width = contentLayoutParams.width;
            params.height = contentLayoutParams.height;

        } else {
            params.copyFrom(getWindow().getAttributes());
            params.gravity = Gravity.CENTER;
        }

        getWindow().setAttributes(params);
        getWindow().getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0);
    }

    private void initView() {
        contentView = LayoutInflater.from(appContext).inflate(LayoutIds2.loadingDialog, null);
        messageView = contentView.findViewById(ViewIds.loadingMessage);
        setContentView(contentView);
    }

    public void showMessage(String message) {
        // An empty or null message keeps the text already in the view.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        Activity activity = getOwnerActivity();
        if(activity!=null){
            if (!activity.isFinishing()) {
                show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateWindowPosition();
        setCanceledOnTouchOutside(false);
    }
}
