package com.dorraria.share

import kotlinx.serialization.Serializable

/**
 * What a share sends: a web page (contentType 1) or a mini program (2) with its link, title,
 * description and pictures; curChannel is the channel flag chosen in the sheet (1 QQ, 2 QZone,
 * 4 WeChat, 8 Moments).
 */
@Serializable
class ShareInfo(
    var shareUrl: String = "",
    var title: String = "",
    var subTitle: String = "",
    var icon: String = "",
    var thumbnailApplet: String = "",
    var appletUrl: String = "",
    var contentType: Int = 1,
    var curChannel: Int = 0,
)
