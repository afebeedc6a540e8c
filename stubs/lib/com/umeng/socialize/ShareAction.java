/*
 * Stand-in for Umeng share's share request (com.umeng.socialize.ShareAction); Umeng share and the WeChat/QQ clients
 * are outside services no registry here serves. share() records the request (shared() lists them, oldest first)
 * and tells the listener it started, or that it failed when the platform's keys were not set up
 * (PlatformConfig). The client's answer comes when a test's own call asks for it: succeed(), fail() or cancel()
 * on the recorded request. Only the members the app calls.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private static final List<ShareAction> SHARED = new ArrayList<>();

    private final Activity activity;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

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

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (!PlatformConfig.isConfigured(platform)) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException(platform + " is not set up in PlatformConfig"));
            }
            return;
        }
        synchronized (SHARED) {
            SHARED.add(this);
        }
        if (listener != null) {
            listener.onStart(platform);
        }
    }

    public static List<ShareAction> shared() {
        synchronized (SHARED) {
            return new ArrayList<>(SHARED);
        }
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /** A test's own call: the client reports the share done. */
    public void succeed() {
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    /** A test's own call: the client reports the share failed. */
    public void fail(Throwable cause) {
        if (listener != null) {
            listener.onError(platform, cause);
        }
    }

    /** A test's own call: the user went back from the client without sharing. */
    public void cancel() {
        if (listener != null) {
            listener.onCancel(platform);
        }
    }
}
