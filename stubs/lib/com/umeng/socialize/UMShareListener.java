// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core): no registry here serves it, and the QQ/WeChat
// clients it hands the share to are not on the device. Only the calls the app makes are here.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA media);

    void onResult(SHARE_MEDIA media);

    void onError(SHARE_MEDIA media, Throwable throwable);

    void onCancel(SHARE_MEDIA media);
}
