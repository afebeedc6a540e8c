/*
 * Stand-in for Umeng share's platforms (com.umeng.socialize.bean.SHARE_MEDIA); Umeng share is an outside service
 * no registry here serves. Only the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
