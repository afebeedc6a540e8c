/*
 * Opens a URL by handing the context and URL to CommWebActivity.startWithUrl.
 */
package com.dorraria.comm.config;

import android.content.Context;

import com.dorraria.comm.base.CommWebActivity;

public class WebLauncher {


    public static void openWebPage(Context context, String url) {
        CommWebActivity.startWithUrl(context, url);
    }
}
