/*
 * Shows centred toasts built from custom inflated layouts using the application context.
 * showToastById, showToast and showLongToast all funnel into showToastWithDuration, which builds a
 * fresh Toast per call and hands it to CustomToast; showToastWithIcon does the same with an icon
 * layout. showReusableToast instead keeps one shared Toast in a static field and swaps in a new
 * view each call, while cancelToast cancels and drops it so the next call creates another. Null or
 * empty text is ignored, and layout or display errors are caught.
 */
package com.dorraria.comm.util.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorraria.comm.LayoutIds2;
import com.dorraria.comm.ViewIds;
import com.dorraria.comm.util.ContextUtils;

public class ToastUtils {

    /**
     * 当前Toast
     */
    private static Toast currentToast;

    //文字toast

    /**
     * 显示普通Toast
     *
     * @param toastId toast文案资源id
     */
    public static void showToastById(int toastId) {
        // An unknown id throws Resources.NotFoundException here, before reaching the try block in
        // showToastWithDuration.
        String toast = ContextUtils.getAppContext().getString(toastId);
        showToast(toast);
    }

    /**
     * 显示一个Toast
     *
     * @param toast toast文字
     */
    public static final void showToast(String toast) {
        showToastWithDuration(toast, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个Toast ，Toast是复用的，需要时直接改变显示的文字
     *
     * @param toast toast文字
     */

    public static void showReusableToast(String toast) {
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        try {
            Context context = ContextUtils.getAppContext().getApplicationContext();
            View tView = LayoutInflater.from(context).inflate(LayoutIds2.toastLayout,
                    null);
            TextView t = tView.findViewById(ViewIds.toastText);
            t.setText(toast);
            // Built once and reused until cancelToast clears it; both methods lock on the class,
            // so creation and clearing do not interleave.
            if (currentToast == null) {
                synchronized (ToastUtils.class) {
                    if (currentToast == null) {
                        currentToast = new Toast(context);
                    }
                }
            }
            if (currentToast != null) {
                currentToast.setDuration(Toast.LENGTH_SHORT);
                currentToast.setGravity(Gravity.CENTER, 0, 0);
                // The view is replaced on every call, so the shared Toast shows only the latest
                // text.
                currentToast.setView(tView);
                currentToast.show();
            }
        } catch (Exception e) {
        }
    }

    public static void cancelToast() {
        synchronized (ToastUtils.class) {
            if (currentToast != null) {
                currentToast.cancel();
                // Nulled so the next showReusableToast builds a new Toast instead of reusing a
                // cancelled one.
                currentToast = null;
            }
        }
    }

    /**
     * 显示一个长时间Toast
     *
     * @param toast toast文字
     */
    public static final void showLongToast(String toast) {
        showToastWithDuration(toast, Toast.LENGTH_LONG);
    }

    public static final void showToastWithDuration(final String toast, final int duration) {
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        try {
            Context context = ContextUtils.getAppContext().getApplicationContext();
            View tView = LayoutInflater.from(context).inflate(LayoutIds2.toastLayout,
                    null);
            TextView t = tView.findViewById(ViewIds.toastText);
            t.setText(toast);
            // A new Toast per call means a second message does not replace the view of one already
            // queued.
            Toast toa = new Toast(context);

            toa.setDuration(duration);
            toa.setGravity(Gravity.CENTER, 0, 0);
            toa.setView(tView);

            CustomToast toastCompat = new CustomToast(context, toa);
            toastCompat.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示一个带图标的Toast
     *
     * @param toast        toast文字
     * @param toastIconRid toast图标资源id
     */
    public static void showToastWithIcon(String toast, int toastIconRid) {
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        // -1 means no icon, so for example showToastWithIcon("Saved", -1) falls back to a plain
        // short text toast.
        if (toastIconRid == -1) {
            showToast(toast);
            return;
        }
        try {
            Context context = ContextUtils.getAppContext().getApplicationContext();
            View tView = LayoutInflater.from(context).inflate(LayoutIds2.iconToastLayout,
                    null);
            TextView t = tView.findViewById(ViewIds.toastText);
            ImageView imgView = tView.findViewById(ViewIds.toastIcon);
            imgView.setImageResource(toastIconRid);
            t.setText(toast);
            Toast toa = new Toast(context);
            toa.setDuration(Toast.LENGTH_SHORT);
            toa.setGravity(Gravity.CENTER, 0, 0);
            toa.setView(tView);


            CustomToast toastCompat = new CustomToast(context, toa);
            toastCompat.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
