/*
 * Single-method callback that receives a Toast object through onShow.
 */
package com.dorraria.comm.util.toast;

import android.widget.Toast;

public interface ToastListener {

    void onShow(Toast toast);
}
