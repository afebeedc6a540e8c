/*
 * Serializable search payload; keywords and type must both be present when decoding.
 */
package com.dorraria.tiku.api

import kotlinx.serialization.Serializable

@Serializable
data class SearchRequestBody(
    val keywords: String,
    val type: String
)
