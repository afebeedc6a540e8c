// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core): no registry here serves it, and the QQ/WeChat
// clients it hands the share to are not on the device. Only the calls the app makes are here.
package com.umeng.socialize.bean;

/** The share targets the app offers. */
public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** The package of the app that receives the share. */
    public String getClientPackage() {
        return clientPackage;
    }
}
