/*
 * Serializable holder for chapter HTML read from the key chapterHtml, which is empty when the key
 * is absent.
 */
package com.dorraria.tiku.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FormattedChapter(
    @SerialName("chapterHtml")
    val html: String = ""
)
