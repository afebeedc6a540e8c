// Stand-in for the carrier one-key sign-in SDK (Shanyan, com.chuanglan.shanyan_sdk), which can't be had: a click
// on a view the app adds to the sign-in page.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
