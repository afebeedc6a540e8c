// Stand-in for Umeng share (com.umeng.umsdk:share-core and its platform parts): no Maven registry here serves it,
// and sharing goes to outside apps (WeChat, QQ) that a host does not have.
package com.umeng.socialize.bean;

/** The platforms the app shares to. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
