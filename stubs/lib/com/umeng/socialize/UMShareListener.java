// Stand-in for Umeng share (com.umeng.umsdk:share-core and its platform parts): no Maven registry here serves it,
// and sharing goes to outside apps (WeChat, QQ) that a host does not have.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Told how a share went. */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
