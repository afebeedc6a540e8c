/*
 * Deserialized image reference split into a domain and a cover path.
 */
package com.dorraria.comm.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Image(
    val domain: String = "",
    @SerialName("cover") val coverUrl: String = ""){
    /**
     * Plain concatenation, so no slash is inserted between the two parts.
     */
    fun fullUrl() = domain + coverUrl
}
