/*
 * Serializable subject read from subjectId, subjectName and iteamList keys; with no defaults, all
 * three must be present.
 */
package com.dorraria.tiku.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Subject(
    @SerialName("subjectId")
    val id: Long,
    @SerialName("subjectName")
    val name: String,
    @SerialName("iteamList")
    val iTeamList: List<ITeam>
)
