// Stand-in for Umeng share (com.umeng.umsdk:share-core and its platform parts): no Maven registry here serves it,
// and sharing goes to outside apps (WeChat, QQ) that a host does not have.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One share to one platform. With no platform app to hand it to, share() only tells the callback
 * that the share started.
 */
public class ShareAction {

    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
    }
}
