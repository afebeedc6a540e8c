// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core): no registry here serves it, and the QQ/WeChat
// clients it hands the share to are not on the device. Only the calls the app makes are here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/** Hands the share to the target's client with a plain ACTION_SEND; with no client the listener hears an error. */
public final class ShareAction {
    private final Activity activity;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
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
        if (callback != null) callback.onStart(platform);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.getClientPackage())
                .putExtra(Intent.EXTRA_SUBJECT, media == null ? null : media.getTitle())
                .putExtra(Intent.EXTRA_TEXT, media == null ? null : media.toUrl());
        try {
            activity.startActivity(intent);
            if (callback != null) callback.onResult(platform);
        } catch (RuntimeException e) {
            if (callback != null) callback.onError(platform, e);
        }
    }
}
