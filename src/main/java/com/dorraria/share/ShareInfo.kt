package com.dorraria.share

import kotlinx.serialization.Serializable

/**
 * What a share sends: the page (or mini program) address, its title, subtitle and icon, plus the
 * channel and content type the share sheet picks (1 web page, 2 mini program).
 */
@Serializable
class ShareInfo(
    var shareUrl: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var icon: String? = null,
    var thumbnailApplet: String? = null,
    var appletUrl: String? = null,
    var contentType: Int = 1,
    var curChannel: Int = 0
)
