/*
 * Base dialog fragment that restyles its window on every onStart. The window gets no title, a
 * transparent background, zero padding, full width, wrapped height, and gravity and animation from
 * overridable hooks. setCancelable2 stores whether the dialog can be cancelled, and
 * applyCancelable applies it once in onActivityCreated. A dismissal is reported to the optional
 * DismissListener after the framework handles it.
 */
package com.dorraria.comm.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.dorraria.comm.ThemeIds;
import com.dorraria.comm.util.Logger;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Taken from the runtime class, so the logs name the subclass.
     */
    private final String TAG = getClass().getSimpleName();
    public BaseDialogFragment.DismissListener dismissListener;
    private LoadingDialog dialog;
    /**
     * Defaults to cancelable. Only setCancelable2 changes it.
     */
    private boolean cancelable = true;

    @Override
    public void onStart() {
        super.onStart();
        applyWindowLayout();
    }


    private void applyCancelable() {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
            getDialog().setCancelable(cancelable);

            if (!cancelable) {
                // When not cancelable, the key listener returns true for BACK only. It consumes
                // that key and lets other keys pass.
                getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            }
        }
    }

    public void dismissDialog() {
        Activity activity = getActivity();
        // When the activity is gone or finishing, nothing happens and the field keeps its value.
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }


    protected void applyWindowLayout() {
        if (getActivity() != null && getDialog() != null) {
            Window window = getDialog().getWindow();
            // The animation comes from getWindowAnimStyle, which defaults to
            // ThemeIds.themeDefault.
            window.setWindowAnimations(getWindowAnimStyle());
            // Color 0 is fully transparent, so only the content view is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));

            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams params = window.getAttributes();
            // getGravity defaults to CENTER. Subclasses override it to place the dialog elsewhere.
            params.gravity = getGravity();

            // 宽度为满屏
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);

        }
    }


    protected int getWindowAnimStyle() {
        return ThemeIds.themeDefault;
    }

    public void setCancelable2(boolean cancelable) {
        // Only stored here. It takes effect only if called before onActivityCreated, because
        // applyCancelable runs only there.
        this.cancelable = cancelable;
    }


    public void setDismissListener(BaseDialogFragment.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyCancelable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, this + " onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment is shown as a dialog, since getDialog() is dereferenced directly.
        // The feature request must precede adding content, so it comes before super.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        Logger.info(TAG, this + " onDestroy");
    }

    @Override
    public void onDismiss( DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            // Called after super.onDismiss and receives this fragment.
            dismissListener.onDismissed(this);
        }
    }

    public interface DismissListener {
        void onDismissed(BaseDialogFragment dialog);
    }

}
