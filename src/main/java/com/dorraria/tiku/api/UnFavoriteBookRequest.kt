/*
 * Serializable request body carrying a list of string ids; the ids key is required.
 */
package com.dorraria.tiku.api

import kotlinx.serialization.Serializable

@Serializable
data class UnFavoriteBookRequest(
    val ids: List<String>,
)
