/*
 * Serializable type with its item list; no defaults, so every JSON key is required.
 */
package com.dorraria.tiku.api

import com.dorraria.tiku.bean.ITeam
import kotlinx.serialization.Serializable

@Serializable
data class Type(
    val typeId: Long,
    val typeName: String,
    val iteams: List<ITeam>
)
