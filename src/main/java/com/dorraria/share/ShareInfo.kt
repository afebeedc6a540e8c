package com.dorraria.share

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * What a share sends (share/linkInfo, common/questionAnswerShareConfig, the photo search's share config):
 * contentType 1 is a web page (shareUrl, title, subTitle, icon), 2 a WeChat mini program (appletUrl,
 * thumbnailApplet); curChannel is the channel picked in the sheet (1 QQ, 2 QZone, 4 WeChat, 8 Moments).
 * It is read by fastjson too (BBObject<ShareInfo>), which takes a Kotlin class only when it has a single
 * no-argument constructor, so kotlinx reads it through a surrogate instead of a generated constructor.
 */
@Serializable(with = ShareInfoSerializer::class)
class ShareInfo {
    var title: String? = null
    var subTitle: String? = null
    var shareUrl: String? = null
    var icon: String? = null
    var thumbnailApplet: String? = null
    var appletUrl: String? = null
    var contentType: Int = 0
    var curChannel: Int = 0
}

/**
 * The serial name matches the real class, so the descriptor reads as ShareInfo and not as the
 * surrogate.
 */
@Serializable
@SerialName("ShareInfo")
private class ShareInfoSurrogate(
    val title: String? = null,
    val subTitle: String? = null,
    val shareUrl: String? = null,
    val icon: String? = null,
    val thumbnailApplet: String? = null,
    val appletUrl: String? = null,
    val contentType: Int = 0,
    val curChannel: Int = 0,
)

internal object ShareInfoSerializer : KSerializer<ShareInfo> {
    /**
     * Reuses the surrogate's descriptor, so the JSON keys are exactly the property names.
     */
    override val descriptor = ShareInfoSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ShareInfo) {
        // The arguments are positional. A new field has to be added here, in deserialize and in
        // the surrogate, or it is silently lost.
        encoder.encodeSerializableValue(ShareInfoSurrogate.serializer(), ShareInfoSurrogate(value.title,
            value.subTitle, value.shareUrl, value.icon, value.thumbnailApplet, value.appletUrl, value.contentType,
            value.curChannel))
    }

    override fun deserialize(decoder: Decoder): ShareInfo {
        val s = decoder.decodeSerializableValue(ShareInfoSurrogate.serializer())
        return ShareInfo().apply {
            title = s.title
            subTitle = s.subTitle
            shareUrl = s.shareUrl
            icon = s.icon
            thumbnailApplet = s.thumbnailApplet
            appletUrl = s.appletUrl
            contentType = s.contentType
            curChannel = s.curChannel
        }
    }
}
