/*
 * Holds question HTML, read from the stem_html key, and the answer.
 */
package com.dorraria.tiku.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuestionDetail(
    @SerialName("stem_html")
    val questionHtml: String,
    val answer: String
)
