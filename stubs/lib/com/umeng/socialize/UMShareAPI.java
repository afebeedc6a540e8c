/*
 * Stand-in for Umeng share's API (com.umeng.socialize.UMShareAPI): whether a platform's client app is installed on
 * this device (WeChat com.tencent.mm, QQ com.tencent.mobileqq). Only the members the app calls.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * New object per call here; Umeng's get keeps one shared instance.
     */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String client = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
                ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            context.getPackageManager().getPackageInfo(client, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The vendor's sign-in/share pages answer through here; the stand-in opens none. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public void release() {
    }
}
