/*
 * Shows or hides the soft keyboard for a view through InputMethodManager, and does nothing when
 * the context, the view or the manager is null.
 */
package com.dorraria.comm.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘控制
 */
public class KeyboardUtils {

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context, View view) {
        if (view == null || context == null) return;
        InputMethodManager clsInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (clsInputMethodManager == null)
            return;
        // Hiding goes by the view's window token, so the view must be attached to a window; flag 0
        // adds no extra hide conditions.
        clsInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context context, View view) {
        if (view == null || context == null) return;
        // The view takes focus first because showSoftInput works on the focused view;
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        view.requestFocus();
        InputMethodManager clsInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (clsInputMethodManager == null)
            return;
        clsInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
