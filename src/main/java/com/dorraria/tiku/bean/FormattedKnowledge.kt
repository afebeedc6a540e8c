/*
 * Serializable holder for HTML read from the key labelHtml, which must be present because it has
 * no default.
 */
package com.dorraria.tiku.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FormattedKnowledge(
    @SerialName("labelHtml")
    val html: String,
)
