/*
 * Serializable record whose serialized keys iteamId and iteamName map to the properties id and
 * name.
 */
package com.dorraria.tiku.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ITeam(
    @SerialName("iteamId")
    val id: Long,
    @SerialName("iteamName")
    val name: String,
)
