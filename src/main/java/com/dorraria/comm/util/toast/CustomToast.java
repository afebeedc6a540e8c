package com.dorraria.comm.util.toast;

import android.content.Context;
import android.widget.Toast;

import com.dorraria.comm.util.Logger;

/**
 * Shows a custom-view Toast; a toast whose window is already gone (BadTokenException) is dropped
 * instead of crashing the app.
 */
public class CustomToast {

    private final Context context;
    private final Toast toast;

    public CustomToast(Context context, Toast toast) {
        this.context = context;
        this.toast = toast;
    }

    public void show() {
        try {
            toast.show();
        } catch (RuntimeException e) {
            // The context is used only in this log line.
            Logger.error("CustomToast", "show() failed in " + context + ": " + e);
        }
    }
}
